/*
 * Holds Pulse tracking payloads as a nullable list of untyped JSON objects, each of which may be
 * null.
 */
package com.oblera.nmp.frontpage.data.recommendations.dtos

import com.fasterxml.jackson.annotation.JsonProperty

data class RecommendationsPulseDto(
    @JsonProperty("recommendation")
    val recommendation: List<Map<String, Any>?>?
)
