package com.oblera.nmp.realestateclient.newconstruction

import kotlinx.serialization.Serializable

/** The sales phase of a new-construction project; the ads default to the start of sales. */
@Serializable
enum class ProjectPhase {
    SALGSSTART,
    UNKNOWN,
}
