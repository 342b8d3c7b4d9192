package no.fenrivex.searchdata.lastsearches

import com.fasterxml.jackson.annotation.JsonProperty

/** A search the user made, as the last-searches service keeps it. */
data class LastSearch(
    @JsonProperty("id") val id: String?,
    @JsonProperty("searchKey") val searchKey: String?,
    @JsonProperty("params") val params: Map<String, List<String>>?,
)
