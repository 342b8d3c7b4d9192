/*
 * Maps the JSON keys "p4p" and "cms" to their label objects, and either one may be null.
 */
package com.oblera.nmp.frontpage.data.recommendations.dtos

import com.fasterxml.jackson.annotation.JsonProperty

data class RecommendationItemAdOverlayDto(
  @field:JsonProperty("p4p") val p4p: RecommendationItemAdP4pDto?,
  @field:JsonProperty("cms") val cms: RecommendationItemAdCmsDto?,
)
