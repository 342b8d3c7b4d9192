/*
 * Contract for fetching a device Location through a callback, optionally requesting permission
 * first.
 */
package no.fenrivex.android.util

import android.location.Location

interface LocationProvider {
    fun getLocation(requestPermission: Boolean = true, callback: (Location) -> Unit)
    fun clear()
}
