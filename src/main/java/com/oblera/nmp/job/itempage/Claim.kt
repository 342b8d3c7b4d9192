/*
 * Claim details bound from hyphenated JSON keys by Jackson; guide URL and duration are nullable.
 */
package com.oblera.nmp.job.itempage

import com.fasterxml.jackson.annotation.JsonProperty

data class Claim constructor(
    @JsonProperty("guide-url")
    val guideUrl: String?,
    @JsonProperty("duration")
    val duration: Int?,
    @JsonProperty("is-private-seller")
    val isPrivateSeller: Boolean,
)
