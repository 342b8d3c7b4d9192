package com.oblera.nmp.realestate_client.model.nam2

import kotlinx.serialization.Serializable

/** An ad's price in the ad view, as the gateway sends it: the asking price the price section shows. A missing key decodes to null. */
@Serializable
data class ExtendedPriceDto(
    val suggestion: Int? = null,
)
