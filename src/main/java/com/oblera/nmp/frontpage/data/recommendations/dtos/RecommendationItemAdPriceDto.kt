/*
 * Carries a recommended ad's price as four nullable integers, which Jackson binds to the
 * same-named JSON keys.
 */
package com.oblera.nmp.frontpage.data.recommendations.dtos

import com.fasterxml.jackson.annotation.JsonProperty

data class RecommendationItemAdPriceDto(
    @JsonProperty("value")
    val value: Int?,
    @JsonProperty("from")
    val from: Int?,
    @JsonProperty("to")
    val to: Int?,
    @JsonProperty("total")
    val total: Int?
)
