package no.fenrivex.map

/** Where a map starts when it knows no better place: the brand's capital city, or its whole country. */
object DefaultMapPosition {
    data class MapPosition(val latitude: Double, val longitude: Double, val zoom: Float)

    fun capitalCity() = MapPosition(latitude = 60.1699, longitude = 24.9384, zoom = 10f)

    fun brandCountry() = MapPosition(latitude = 64.9, longitude = 26.0, zoom = 4.5f)
}
