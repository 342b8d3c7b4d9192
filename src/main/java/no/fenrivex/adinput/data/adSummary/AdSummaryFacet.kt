package no.fenrivex.adinput.data.adSummary

import com.fasterxml.jackson.annotation.JsonProperty

/** One filter of the user's ads (all, active, drafts, ...) with the number of ads it holds. */
data class AdSummaryFacet(
    @JsonProperty("name") val name: String = "",
    @JsonProperty("label") val label: String = "",
    @JsonProperty("total") val total: Int = 0,
)
