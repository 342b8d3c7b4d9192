/*
 * Draws a search-area polygon on a Compose map from a PolygonState. PolygonOverlay picks fill and
 * stroke colours from the state variant and the isInSearch flag. For an active polygon it also
 * passes the points to PolygonDots, which places one marker per point using the entry at the same
 * index in markerStates. An inactive polygon gets only its outline and fill, with no point
 * markers.
 */
package com.oblera.nmp.realestate.search.container.fragment

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import com.google.maps.android.compose.Polygon
import com.oblera.nmp.realestate.search.util.PolygonLatLng
import com.oblera.nmp.realestate.search.util.PolygonPointType
import com.oblera.nmp.realestate.search.util.bitmapDescriptorFromVector
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.dna.R

@Composable
public fun PolygonOverlay(
    polygon: PolygonState,
    markerStates: List<PolygonMarkerState>,
    isInSearch: Boolean,
) {
    // Neither variant draws anything when its point list is empty, so an empty Active state shows
    // no dots either.
    when (polygon) {
        is PolygonState.Active -> {
            if (polygon.polygon.isNotEmpty()) {
                // The LatLng list is rebuilt only when the state key changes; remember compares
                // keys with equals, so a data class holding an equal point list reuses the cached
                // list.
                val points = remember(polygon) { polygon.polygon.map { it.point } }
                // zIndex 100 puts the shape above hidden dots (0) and below extra (101) and main
                // (102) markers.
                Polygon(
                    points = points,
                    fillColor = if (isInSearch) {
                        WarpTheme.colors.border.primary.copy(alpha = 0.1f)
                    } else {
                        colorResource(R.color.fabric_red_300).copy(alpha = 0.5f)
                    },
                    strokeColor = if (isInSearch) {
                        WarpTheme.colors.border.primary
                    } else {
                        colorResource(R.color.fabric_red_600)
                    },
                    strokeWidth = with(LocalDensity.current) { WarpTheme.dimensions.borderWidth3.toPx() },
                    zIndex = 100f,
                )
                // Dots are drawn only for an active polygon. markerStates must have at least as
                // many entries as the polygon has points, because each point reads
                // markerStates[index].
                PolygonDots(polygon.polygon, markerStates, isInSearch)
            }
        }
        is PolygonState.Inactive -> {
            if (polygon.polygon.isNotEmpty()) {
                val points = remember(polygon) { polygon.polygon.map { it.point } }
                Polygon(
                    points = points,
                    fillColor = WarpTheme.colors.border.primary.copy(alpha = 0.1f),
                    strokeColor = if (isSystemInDarkTheme()) {
                        Color.White.copy(alpha = 0.4f)
                    } else {
                        Color.White.copy(alpha = 0.7f)
                    },
                    strokeWidth = with(LocalDensity.current) { WarpTheme.dimensions.borderWidth3.toPx() },
                    zIndex = 100f
                )
            }
        }
    }
}

@Composable
public fun PolygonDots(points: List<PolygonLatLng>, markerStates: List<PolygonMarkerState>, isInSearch: Boolean) {
    val context = LocalContext.current
    // Each icon is created once, when this call first enters composition; remember has no key, so
    // a later context change does not reload it. A null icon skips every marker of that type.
    val mainMarkerDot = remember {
        bitmapDescriptorFromVector(context, com.oblera.nmp.realestate.search.R.drawable.ic_dot)
    }
    val extraMarkerDot = remember {
        bitmapDescriptorFromVector(context, com.oblera.nmp.realestate.search.R.drawable.ic_dot_extra)
    }
    val mainMarkerErrorDot = remember {
        bitmapDescriptorFromVector(context, com.oblera.nmp.realestate.search.R.drawable.ic_dot_error)
    }
    val extraMarkerErrorDot = remember {
        bitmapDescriptorFromVector(context, com.oblera.nmp.realestate.search.R.drawable.ic_dot_extra_error)
    }
    val hiddenMarkerDot = remember {
        bitmapDescriptorFromVector(context, com.oblera.nmp.realestate.search.R.drawable.ic_dot_hidden)
    }
    // Each marker is tagged with the index of its point in the polygon
    points.forEachIndexed { index, polygonLatLng ->
        when (polygonLatLng.type) {
            // Hidden points sit at zIndex 0, beneath the polygon fill at 100.
            PolygonPointType.HIDDEN -> hiddenMarkerDot?.let {
                com.google.maps.android.compose.Marker(
                    state = markerStates[index].marker,
                    anchor = Offset(0.5f, 0.5f),
                    zIndex = 0f,
                    icon = hiddenMarkerDot,
                    tag = index,
                )
            }
            // Main points use the normal dot while in search and the error dot otherwise. The tag
            // holds the point's index, so a marker event can be traced back to its position in
            // points.
            PolygonPointType.MAIN -> (if (isInSearch) mainMarkerDot else mainMarkerErrorDot)?.let {
                com.google.maps.android.compose.Marker(
                    state = markerStates[index].marker,
                    anchor = Offset(0.5f, 0.5f),
                    zIndex = 102f,
                    icon = it,
                    tag = index,
                )
            }
            PolygonPointType.EXTRA -> (if (isInSearch) extraMarkerDot else extraMarkerErrorDot)?.let {
                com.google.maps.android.compose.Marker(
                    state = markerStates[index].marker,
                    anchor = Offset(0.5f, 0.5f),
                    zIndex = 101f,
                    icon = it,
                    tag = index,
                )
            }
        }
    }
}
