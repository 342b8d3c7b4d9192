package no.fenrivex.fashion.model.data

import com.fasterxml.jackson.annotation.JsonProperty

/** A fashion page's search: the param its query goes under (query.id) and the params it searches within. */
data class Search(
    @JsonProperty("query") val query: Query,
    @JsonProperty("params") val params: Map<String, List<String>> = emptyMap(),
    @JsonProperty("placeholder") val placeholder: String? = null,
) {
    data class Query(
        @JsonProperty("id") val id: String,
        @JsonProperty("value") val value: String = "",
    )
}
