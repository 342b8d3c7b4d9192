package no.fenrivex.charcoal.controllers.selection

import com.google.android.gms.maps.model.LatLng

/** A picked search area: a point with a radius, or a polygon, under the geo filter's query keys. */
class GeoFilterSelection(
    selectionData: SelectionData,
    val queryKeyLat: String,
    val queryKeyLon: String,
    val queryKeyRadius: String,
    val queryKeyName: String,
    val queryKeyPolygon: String,
    val queryKeyBoundingBox: String,
    val selectedLat: Double? = null,
    val selectedLon: Double? = null,
    val selectedRadius: Double? = null,
    val locationName: String? = null,
    val polygon: List<LatLng>? = null,
) : FilterSelection(selectionData) {
    /** A radius selection sets the point and the radius, a polygon its points ("lat,lon" pairs joined by ";"); both the place's name. */
    override val queries: List<FilterQuery>
        get() = listOfNotNull(
            selectedLat?.let { FilterQuery(queryKeyLat, it.toString()) },
            selectedLon?.let { FilterQuery(queryKeyLon, it.toString()) },
            selectedRadius?.let { FilterQuery(queryKeyRadius, it.toInt().toString()) },
            polygon?.let { points -> FilterQuery(queryKeyPolygon, points.joinToString(";") { "${it.latitude},${it.longitude}" }) },
            locationName?.let { FilterQuery(queryKeyName, it) },
        )
}
