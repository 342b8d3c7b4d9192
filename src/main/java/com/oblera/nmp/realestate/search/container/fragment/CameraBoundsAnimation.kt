package com.oblera.nmp.realestate.search.container.fragment

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.compose.CameraPositionState
import kotlinx.coroutines.flow.first

// Frames the drawn polygon, or the default area, unless a stored camera position was restored
internal suspend fun animateCameraToBounds(
    initialCamera: CameraPosition?,
    polygonState: MutableState<PolygonState>,
    cameraPositionState: CameraPositionState,
    mapPadding: Int
) {
    // A restored camera wins, so no update is built. The polygon branch runs only when it has
    // points, and pads its bounds by mapPadding pixels. The default area uses zero padding.
    // The camera update factory needs the map: framing waits until the map has laid out (has a projection).
    if (initialCamera == null) snapshotFlow { cameraPositionState.projection }.first { it != null }
    val update = if (initialCamera != null) return
    else if (polygonState.value.polygon.isNotEmpty()) {
        val builder = LatLngBounds.builder()
        polygonState.value.polygon.map { it.point }.forEach { builder.include(it) }
        CameraUpdateFactory.newLatLngBounds(builder.build(), mapPadding)
    } else {
        val builder = LatLngBounds.builder()
        getBoundedPoints().forEach { builder.include(it) }
        CameraUpdateFactory.newLatLngBounds(builder.build(), 0)
    }
    // 10 ms makes the move practically instant while still going through animate.
    cameraPositionState.animate(update, durationMs = 10)
}
