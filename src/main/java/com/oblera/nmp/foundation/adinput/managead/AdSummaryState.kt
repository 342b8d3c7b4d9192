package com.oblera.nmp.foundation.adinput.managead

import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.adinput.data.adSummary.AdStatusType

/** The ribbon of an ad: its shown label, the server's status text and the status type. */
data class AdSummaryState(
    @JsonProperty("label") val label: String,
    @JsonProperty("status") val status: String?,
    @JsonProperty("type") val type: AdStatusType,
)
