package com.oblera.nmp.foundation.advertising.data.platform

import android.content.Context
import com.oblera.pulse.tracker.environment.AdvertisingIdProviderFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The device's advertising id, read through the tracker's platform provider; null when the user
 * limits ad tracking or the platform has none.
 */
class AdvertisingIdProvider(context: Context) {
    private val provider = AdvertisingIdProviderFactory.create(context, isBlockingPulseTracker = false)

    suspend fun getAdvertisingId(): String? = withContext(Dispatchers.IO) { provider.get() }
}
