/*
 * Wraps the pulse object from a recommendation item's tracking JSON.
 */
package com.oblera.nmp.frontpage.data.recommendations.dtos

import com.fasterxml.jackson.annotation.JsonProperty

data class RecommendationsTrackingDto(
    @JsonProperty("pulse")
    val pulse: RecommendationsPulseDto?
)
