/*
 * Stops the fused client from sending location updates to the callback when the Compose effect
 * that returned this object is disposed.
 */
package com.oblera.nmp.realestate.search.container.fragment

import androidx.compose.runtime.DisposableEffectResult
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback

internal class LocationUpdatesDisposable(
    private val fusedClient: FusedLocationProviderClient,
    private val callback: LocationCallback
) : DisposableEffectResult {
    override fun dispose() {
        fusedClient.removeLocationUpdates(callback)
    }
}
