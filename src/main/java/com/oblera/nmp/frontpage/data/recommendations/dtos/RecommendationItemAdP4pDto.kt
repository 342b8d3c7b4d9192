/*
 * Holds the nullable label that Jackson reads from the overlay's "p4p" JSON object.
 */
package com.oblera.nmp.frontpage.data.recommendations.dtos

import com.fasterxml.jackson.annotation.JsonProperty

data class RecommendationItemAdP4pDto(
    @field:JsonProperty("label") val label: String?,
)
