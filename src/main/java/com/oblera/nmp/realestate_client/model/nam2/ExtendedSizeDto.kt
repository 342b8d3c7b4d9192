package com.oblera.nmp.realestate_client.model.nam2

import kotlinx.serialization.Serializable

/** An ad's sizes in the ad view, as the gateway sends it: the description the size section shows. A missing key decodes to null. */
@Serializable
data class ExtendedSizeDto(
    val description: String? = null,
)
