package com.oblera.nmp.realestate_client.model.nam2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A position on the map in the ad view, as the gateway sends it ("lat", "lng"). */
@Serializable
data class PositionDto(@SerialName("lat") val latitude: Double? = null, @SerialName("lng") val longitude: Double? = null)
