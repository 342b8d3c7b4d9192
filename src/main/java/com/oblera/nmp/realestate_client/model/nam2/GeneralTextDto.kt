package com.oblera.nmp.realestate_client.model.nam2

import kotlinx.serialization.Serializable

/** One headed text section of an ad in the ad view, as the gateway sends it. A missing key decodes to null. */
@Serializable
data class GeneralTextDto(
    val heading: String? = null,
    val text: String? = null,
)
