/*
 * Carries one shipping option of a recommended ad as a nullable label.
 */
package com.oblera.nmp.frontpage.data.recommendations.dtos

import com.fasterxml.jackson.annotation.JsonProperty

data class RecommendationItemAdShippingOptionDto(
    @JsonProperty("label")
    val label: String?
)
