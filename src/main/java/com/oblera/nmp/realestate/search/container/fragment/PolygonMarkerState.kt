package com.oblera.nmp.realestate.search.container.fragment

import com.google.maps.android.compose.MarkerState
import com.oblera.nmp.realestate.search.util.PolygonPointType

/** One point of the area being drawn: the map marker the user drags and the kind of point it is. */
class PolygonMarkerState(state: MarkerState, val type: PolygonPointType) {
    val marker: MarkerState = state
}
