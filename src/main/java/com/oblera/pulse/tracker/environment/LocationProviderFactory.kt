package com.oblera.pulse.tracker.environment

import android.content.Context
import android.location.Location
import com.oblera.pulse.tracker.internal.gpservices.GPLocationProvider

/**
 * Factory for getting the most valid [LocationProvider].
 */
internal class LocationProviderFactory {
    companion object {
        /**
         * Creates a [LocationProvider] backed by [GPLocationProvider], or one that
         * returns no location if that one can't be created.
         *
         * @param context Anything that holds a [Context].
         * @return a provider.
         */
        @JvmStatic
        fun create(context: Context): LocationProvider? {
            // Catches Throwable, not only Exception, so linkage errors also fall back to the
            // provider that returns no location.
            return try {
                // The instance is obtained once. Each get() reads its location at call time.
                val instance = GPLocationProvider.getInstance(context)
                object : LocationProvider {
                    override fun get(): Location? = instance.location
                }
            } catch (e: Throwable) {
                object : LocationProvider {
                    override fun get(): Location? = null
                }
            }
        }
    }
}
