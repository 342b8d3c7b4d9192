package com.oblera.nmp.realestate_client.model.nam2

import kotlinx.serialization.Serializable

/** One image of an ad in the ad view, as the gateway sends it; the app reads none of its fields yet, so it holds none. */
@Serializable
class ImageDto
