package com.oblera.nmp.realestate_client.model.neighborhood

import kotlinx.serialization.Serializable

/** An ad's neighbourhood profile, as the gateway sends it; the app reads none of its fields yet, so it holds none. */
@Serializable
class NeighborhoodProfileDto
