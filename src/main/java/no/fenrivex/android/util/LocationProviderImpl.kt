package no.fenrivex.android.util

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import androidx.core.content.ContextCompat

/**
 * The device's last known location, when the app may read it; without the permission nothing is delivered
 * (asking for it is the screen's part).
 */
class LocationProviderImpl(private val context: Context) : LocationProvider {
    @SuppressLint("MissingPermission")
    override fun getLocation(requestPermission: Boolean, callback: (Location) -> Unit) {
        val granted = listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            .any { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }
        if (!granted) return
        val manager = context.getSystemService(LocationManager::class.java) ?: return
        manager.getProviders(true).firstNotNullOfOrNull { manager.getLastKnownLocation(it) }?.let(callback)
    }

    override fun clear() = Unit
}
