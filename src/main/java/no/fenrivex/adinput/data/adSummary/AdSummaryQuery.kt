package no.fenrivex.adinput.data.adSummary

import com.fasterxml.jackson.annotation.JsonProperty

/** The search that gave a page of the user's ads. */
data class AdSummaryQuery(
    @JsonProperty("phrase") val phrase: String? = null,
    @JsonProperty("facet") val facet: String? = null,
    @JsonProperty("offset") val offset: Int = 0,
    @JsonProperty("limit") val limit: Int = 0,
)
