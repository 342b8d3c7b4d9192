/*
 * Holds the screen's query, facets, tab bar position, result total and per-facet result scroll
 * positions; the Jackson annotations let it be serialized and restored.
 */
package com.oblera.nmp.foundation.adinput.entrypoints.myads

import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.adinput.data.adSummary.AdSummaryFacet

data class MyAdsState(
    @JsonProperty var query: String = "",
    @JsonProperty var selectedFacet: AdSummaryFacet? = null,
    @JsonProperty var facets: List<AdSummaryFacet> = emptyList(),
    @JsonProperty var tabBarScrollPosition: Int = NO_VALUE,
    @JsonProperty var resultsScrollPositions: MutableMap<String, Int> = mutableMapOf(),
    @JsonProperty var total: Int = NO_VALUE,
) {
    companion object {
        /**
         * Marks an unset position or total.
         */
        const val NO_VALUE = -1
    }
}
