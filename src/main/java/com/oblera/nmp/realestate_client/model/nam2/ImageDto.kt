package com.oblera.nmp.realestate_client.model.nam2

import kotlinx.serialization.Serializable

/** One image of an ad in the ad view, as the gateway sends it; it holds the fields the overview reads. */
@Serializable
data class ImageDto(val url: String? = null, val description: String? = null)
