package no.fenrivex.charcoal.ui.filter.geofilter

/** One coordinate of a place, as the place service gives it (GeoJSON: longitude, then latitude). */
typealias MapCoordinate = Double

/** A place the geo filter's search field offers: its name and its coordinates. */
data class LocationSearchItem(val name: String, val coordinates: List<MapCoordinate>)
