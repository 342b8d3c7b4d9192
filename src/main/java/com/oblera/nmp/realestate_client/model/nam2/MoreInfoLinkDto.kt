package com.oblera.nmp.realestate_client.model.nam2

import kotlinx.serialization.Serializable

/** A more-information link of an ad in the ad view, as the gateway sends it. A missing key decodes to null. */
@Serializable
data class MoreInfoLinkDto(
    val text: String? = null,
    val url: String? = null,
)
