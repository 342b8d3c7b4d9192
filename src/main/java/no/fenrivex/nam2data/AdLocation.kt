package no.fenrivex.nam2data

import java.io.Serializable

/** Where an ad's item is: its coordinates when known, its postal code and area, and a vehicle ad's street address and map position. */
data class AdLocation(
    val latitude: Double? = null,
    val longitude: Double? = null,
    val postalCode: String? = null,
    val postalName: String? = null,
    val countryCode: String? = null,
    val streetAddress: String? = null,
    val position: AdPosition? = null,
) : Serializable

/** The point on the map that a vehicle ad's location gives, with its map image (the mobility ad view sends it apart from the area). */
data class AdPosition(
    val latitude: Double? = null,
    val longitude: Double? = null,
    val mapImage: String? = null,
) : Serializable
