package com.oblera.nmp.foundation.adinput.managead

import com.fasterxml.jackson.annotation.JsonProperty

/** One count shown on an ad summary, as the server formats it. */
data class AdSummaryStatistic(
    @JsonProperty("value") val value: String? = null,
)
