/*
 * Animates the map camera over 300 ms until the given bounds fit the view with mapPadding pixels
 * of inset, and suspends while the animation runs.
 */
package com.oblera.nmp.realestate.search.container.fragment

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.compose.CameraPositionState

internal suspend fun animateCameraToBounds(
    bounds: LatLngBounds,
    mapPadding: Int,
    cameraPositionState: CameraPositionState,
) {
    val update = CameraUpdateFactory.newLatLngBounds(bounds, mapPadding)
    cameraPositionState.animate(update, 300)
}
