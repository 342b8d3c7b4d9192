/*
 * Holds an optional position plus address parts for kotlinx serialization; each field defaults to
 * null when absent from input.
 */
package com.oblera.nmp.realestate_client.model.nam2

import kotlinx.serialization.Serializable

@Serializable
data class LocationDto(
    val position: PositionDto? = null,
    val postalCode: String? = null,
    val countryName: String? = null,
    val postalName: String? = null,
    val streetAddress: String? = null
)
