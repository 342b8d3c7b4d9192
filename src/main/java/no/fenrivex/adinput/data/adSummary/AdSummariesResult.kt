/*
 * Jackson-bound response holding ad summaries together with the facets, query and ad types
 * returned alongside them.
 */
package no.fenrivex.adinput.data.adSummary

import com.fasterxml.jackson.annotation.JsonProperty
import com.oblera.nmp.foundation.adinput.managead.AdSummaryResult
import no.fenrivex.android.clientmessage.model.ClientMessage

/**
 * Every property has a default, so absent JSON fields become empty lists, an empty query, zero or
 * null. Total is kept as sent and is not counted from summaries.
 */
data class AdSummariesResult(
    @JsonProperty("adTypes")
    val adTypes: List<AdSummaryType> = listOf(),
    @JsonProperty("facets")
    val facets: List<AdSummaryFacet> = listOf(),
    @JsonProperty("query")
    val query: AdSummaryQuery = AdSummaryQuery(),
    @JsonProperty("summaries")
    val summaries: List<AdSummaryResult> = listOf(),
    @JsonProperty("total")
    val total: Int = 0,
    @JsonProperty("client-message")
    val clientMessage: ClientMessage? = null,
)
