/*
 * Draws Google Maps Compose markers for points of interest and for the home listing. If building
 * the icon returns null, either composable returns early and draws no marker. A selected point of
 * interest sits at z-index 51, above unselected ones at 50, and the home marker at 100 sits above
 * both.
 */
package com.oblera.nmp.realestate.itempage.overview.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker as GmsMarker
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.MarkerState
import com.google.maps.android.compose.rememberMarkerState
import com.oblera.nmp.realestate.itempage.R
import com.oblera.nmp.realestate.itempage.overview.model.PoiType
import com.oblera.nmp.realestate.search.util.bitmapDescriptorFromVector
import com.oblera.nmp.realestate.search.util.bitmapDescriptorFromVectorWithCircleBg

@Composable
fun <T> PoiMarker(
    item: T,
    id: String,
    poiLocation: LatLng,
    poiType: PoiType,
    selected: Boolean,
    onSelectedMarker: (T) -> Unit,
) {
    // The position is read only when the state is first remembered.
    val markerState = rememberMarkerState(position = poiLocation)
    val context = LocalContext.current
    // Keyed on poiType and selected, so the icon is rebuilt only when one of them changes.
    val marker = remember(poiType, selected) {
        if (selected) {
            bitmapDescriptorFromVector(context, poiType.selectedIcon)
        } else {
            bitmapDescriptorFromVectorWithCircleBg(context, poiType.icon, context.getColor(poiType.color))
        }
    } ?: return
    // Returning false leaves the map's default marker click handling in place after the item is
    // reported.
    val onSelected = remember(onSelectedMarker, item) { { _: GmsMarker ->
        onSelectedMarker(item)
        false
    } }
    // The tag holds the selected flag as a string, followed by the id.
    Marker(
        state = markerState,
        tag = arrayOf(selected.toString(), id),
        zIndex = if (selected) 51f else 50f,
        icon = marker,
        onClick = onSelected,
    )
}

@Composable
fun HomeMarker(
    tag: Any,
    markerState: MarkerState,
    onClick: () -> Unit,
) {
    val context = LocalContext.current
    // With no keys, the home icon is built once and kept across recompositions.
    val marker = remember { bitmapDescriptorFromVector(context, R.drawable.realestate_itempage_home_selected) } ?: return
    // Returning true consumes the click, so the map's default marker handling is skipped.
    val onSelected = remember(onClick) { { _: GmsMarker ->
        onClick()
        true
    } }
    Marker(
        state = markerState,
        tag = tag,
        zIndex = 100f,
        icon = marker,
        onClick = onSelected,
    )
}
