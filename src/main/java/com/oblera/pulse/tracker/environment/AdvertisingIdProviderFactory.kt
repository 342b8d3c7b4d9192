/*
 * Chooses the AdvertisingIdProvider for the platform. A blocking tracker gets a provider whose
 * get() always returns null. Otherwise get() is forwarded to
 * GPAdvertisingIdProvider.retrieveAdvertisingId(), falling back to the null provider if building
 * that provider throws.
 */
package com.oblera.pulse.tracker.environment

import android.content.Context
import com.oblera.pulse.tracker.internal.gpservices.GPAdvertisingIdProvider

/**
 * Create the per-platform AdvertisingIdProvider
 *
 */
class AdvertisingIdProviderFactory {
    companion object {

        @JvmStatic
        fun create(
            context: Context,
            isBlockingPulseTracker: Boolean
        ): AdvertisingIdProvider {
            return if (isBlockingPulseTracker) {
                NullAdvertisingIdProvider()
            } else {
                // Catching Throwable rather than Exception means errors from the
                // GPAdvertisingIdProvider constructor also fall back. Failures inside later get()
                // calls are not caught here.
                try {
                    val gpAdvertisingProvider = GPAdvertisingIdProvider(context)
                    object : AdvertisingIdProvider {
                        override fun get(): String? = gpAdvertisingProvider.retrieveAdvertisingId()
                    }
                } catch (error: Throwable) {
                    NullAdvertisingIdProvider()
                }
            }
        }

        private class NullAdvertisingIdProvider : AdvertisingIdProvider {

            override fun get(): String? {
                return null
            }
        }
    }
}
