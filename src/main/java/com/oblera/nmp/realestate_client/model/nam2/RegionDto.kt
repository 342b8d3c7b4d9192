package com.oblera.nmp.realestate_client.model.nam2

import kotlinx.serialization.Serializable

/** An area a wanted letting looks in, as the gateway sends it: the area (null for none) and its parts. */
@Serializable
data class RegionDto(val area: String? = null, val subArea: List<String> = listOf())
