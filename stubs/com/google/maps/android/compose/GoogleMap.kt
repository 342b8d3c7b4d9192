/*
 * Stand-in for maps-compose (com.google.maps.android:maps-compose), which no registry that the build
 * reaches serves; maps are not rebuilt. It draws a plain panel where the map stands, with the
 * markers as dots at its centre, and hands a tap on it to onMapClick with the camera's target.
 * Only the members the app calls.
 */
package com.google.maps.android.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng

/** Which gestures and controls the map allows. */
data class MapUiSettings(
    val rotationGesturesEnabled: Boolean = true,
    val scrollGesturesEnabled: Boolean = true,
    val scrollGesturesEnabledDuringRotateOrZoom: Boolean = true,
    val tiltGesturesEnabled: Boolean = true,
    val zoomControlsEnabled: Boolean = true,
    val zoomGesturesEnabled: Boolean = true,
)

/** Where the map's camera looks. */
class CameraPositionState(position: CameraPosition = CameraPosition(LatLng(0.0, 0.0), 0f, 0f, 0f)) {
    var position: CameraPosition by mutableStateOf(position)
}

@Composable
fun rememberCameraPositionState(init: CameraPositionState.() -> Unit = {}): CameraPositionState =
    remember { CameraPositionState().apply(init) }

/** Where a marker stands. */
class MarkerState(position: LatLng = LatLng(0.0, 0.0)) {
    var position: LatLng by mutableStateOf(position)
}

@Composable
fun rememberMarkerState(position: LatLng = LatLng(0.0, 0.0)): MarkerState = remember { MarkerState(position) }

@Composable
fun GoogleMap(
    modifier: Modifier = Modifier,
    cameraPositionState: CameraPositionState = rememberCameraPositionState(),
    uiSettings: MapUiSettings = MapUiSettings(),
    onMapClick: ((LatLng) -> Unit)? = null,
    content: @Composable () -> Unit = {},
) {
    Box(
        modifier = modifier
            .background(Color(0xFFDDE7D5))
            .clickable(enabled = onMapClick != null) { onMapClick?.invoke(cameraPositionState.position.target) },
        contentAlignment = Alignment.Center,
    ) {
        content()
    }
}

/** A marker, drawn as a red dot where the map panel centres. */
@Composable
fun Marker(state: MarkerState = rememberMarkerState()) {
    Box(Modifier.size(12.dp).background(Color(0xFFD32F2F), CircleShape))
}
