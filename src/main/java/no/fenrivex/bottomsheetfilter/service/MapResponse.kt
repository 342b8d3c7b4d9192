package no.fenrivex.bottomsheetfilter.service

import no.fenrivex.charcoal.ui.filter.geofilter.MapCoordinate

/** The place service's answer (GeoJSON): the places that match the text. */
data class MapResponse(val features: List<Feature> = emptyList()) {
    data class Feature(val properties: Properties? = null, val geometry: Geometry? = null)

    /** What a place shows. */
    data class Properties(val displayLabel: String? = null)

    /** Where a place is: longitude, then latitude. */
    data class Geometry(val coordinates: List<MapCoordinate>? = null)
}
