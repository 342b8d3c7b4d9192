package com.oblera.nmp.realestate_client.model.nam2

import kotlinx.serialization.Serializable

/** A position on the map in the ad view, as the gateway sends it; it holds the fields the overview reads. */
@Serializable
data class PositionDto(val lat: Double? = null, val lng: Double? = null)
