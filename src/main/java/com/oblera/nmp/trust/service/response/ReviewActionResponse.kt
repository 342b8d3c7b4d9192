package com.oblera.nmp.trust.service.response

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/** The review runway's answer for one ad: whether its seller may review the trade, and the trade if one is made. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ReviewActionResponse(
    @JsonProperty("canReview") val canReview: Boolean? = null,
    @JsonProperty("tradeId") val tradeId: String? = null,
)
