/*
 * Holds the nullable label that Jackson reads from the overlay's "cms" JSON object.
 */
package com.oblera.nmp.frontpage.data.recommendations.dtos

import com.fasterxml.jackson.annotation.JsonProperty

data class RecommendationItemAdCmsDto(
  @field:JsonProperty("label") val label: String?,
)
