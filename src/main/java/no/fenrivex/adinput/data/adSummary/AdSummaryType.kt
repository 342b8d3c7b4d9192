package no.fenrivex.adinput.data.adSummary

import com.fasterxml.jackson.annotation.JsonProperty

/** An ad type among the user's ads, with its display name. */
data class AdSummaryType(
    @JsonProperty("name") val name: String = "",
    @JsonProperty("label") val label: String = "",
)
