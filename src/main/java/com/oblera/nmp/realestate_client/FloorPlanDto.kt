/*
 * Floor plan response body holding a nullable list of URI strings.
 */
package com.oblera.nmp.realestate_client

import kotlinx.serialization.Serializable

@Serializable
data class FloorPlanDto(
    val uris: List<String>?,
)
