package com.oblera.nmp.realestate_client.model.nam2

import kotlinx.serialization.Serializable

/** An ad view's meta data, as the gateway sends it: the ad's id. */
@Serializable
data class MetaDto(val adId: Long)
