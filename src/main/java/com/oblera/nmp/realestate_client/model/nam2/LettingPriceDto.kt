package com.oblera.nmp.realestate_client.model.nam2

import kotlinx.serialization.Serializable

/**
 * A letting ad's rent and deposit in the ad view, as the gateway sends it, with what the rent
 * includes; the object page's price section shows them. A missing key decodes to null.
 */
@Serializable
data class LettingPriceDto(
    val rentPerMonth: Int? = null,
    val deposit: Int? = null,
    val includes: String? = null,
)
