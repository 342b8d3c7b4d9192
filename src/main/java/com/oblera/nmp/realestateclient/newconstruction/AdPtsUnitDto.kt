package com.oblera.nmp.realestateclient.newconstruction

import kotlinx.serialization.Serializable

/** One unit of a new-construction project, as the gateway sends it; the app reads none of its fields yet, so it holds none. */
@Serializable
class AdPtsUnitDto
