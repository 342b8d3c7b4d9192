package com.oblera.nmp.realestate_client.model.nam2

import kotlinx.serialization.Serializable

/** What a wanted letting asks of the home, as the gateway sends it: its furnishing and how many will rent it. */
@Serializable
data class PropertyDetailsDto(val furnishing: String? = null, val numRenters: Int? = null)
