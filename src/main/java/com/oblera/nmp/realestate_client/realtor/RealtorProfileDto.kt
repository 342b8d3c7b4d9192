package com.oblera.nmp.realestate_client.realtor

import kotlinx.serialization.Serializable

/** The realtor profile of an ad, as the gateway sends it; the app reads none of its fields yet, so it holds none. */
@Serializable
class RealtorProfileDto
