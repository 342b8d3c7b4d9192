/*
 * Serializable rental terms whose maxPrice and rentFrom are both optional, defaulting to null.
 */
package com.oblera.nmp.realestate_client.model.nam2

import kotlinx.serialization.Serializable

@Serializable
data class RentalDetailsDto(
    val maxPrice: Double? = null,
    val rentFrom: String? = null
)
