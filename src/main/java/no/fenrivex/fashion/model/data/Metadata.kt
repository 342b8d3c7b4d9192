package no.fenrivex.fashion.model.data

import com.fasterxml.jackson.annotation.JsonProperty

/** The collection a fashion page shows, the search params that select its listings and how many there are. */
data class Metadata(
    @JsonProperty("collectionId") val collectionId: String,
    @JsonProperty("params") val params: Map<String, List<String>> = emptyMap(),
    @JsonProperty("resultCount") val resultCount: Int = 0,
)
