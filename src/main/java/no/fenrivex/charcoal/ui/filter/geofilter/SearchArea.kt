package no.fenrivex.charcoal.ui.filter.geofilter

import com.google.android.gms.maps.model.LatLng

/** The area the geo filter searches in. */
sealed class SearchArea {
    data class RadiusSelection(val latLng: LatLng, val searchRadius: Double, val locationName: String? = null) : SearchArea()

    data class PolygonSelection(val polygon: List<LatLng>, val locationName: String? = null) : SearchArea()

    /** The map holds no valid area. */
    data object InvalidArea : SearchArea()
}
