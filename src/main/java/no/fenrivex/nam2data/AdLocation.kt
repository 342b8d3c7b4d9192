package no.fenrivex.nam2data

import java.io.Serializable

/** Where an ad's item is: its coordinates when known, and its postal code and area. */
data class AdLocation(
    val latitude: Double? = null,
    val longitude: Double? = null,
    val postalCode: String? = null,
    val postalName: String? = null,
    val countryCode: String? = null,
) : Serializable
