package com.oblera.nmp.realestate_client.model.nam2

import kotlinx.serialization.Serializable

/** One floor plan image of an ad in the ad view, as the gateway sends it; it holds the fields the overview reads. */
@Serializable
data class FloorPlanDto(val url: String? = null)
