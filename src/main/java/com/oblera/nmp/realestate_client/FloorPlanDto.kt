package com.oblera.nmp.realestate_client

/**
 * uris may be null, so callers must handle no list as well as an empty one.
 */
data class FloorPlanDto(
    val uris: List<String>?,
)
