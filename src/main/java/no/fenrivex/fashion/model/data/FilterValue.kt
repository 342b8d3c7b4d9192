package no.fenrivex.fashion.model.data

import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.suggestions.repository.response.suggestions.ExpandLink

/** One value of a filter: the params it selects, the value it adds under them and whether it is selected. */
data class FilterValue(
    @JsonProperty("uuid") val uuid: String,
    @JsonProperty("displayName") val displayName: String,
    @JsonProperty("value") val value: String? = null,
    @JsonProperty("selected") val selected: Boolean = false,
    @JsonProperty("params") val params: Map<String, List<String>> = emptyMap(),
    @JsonProperty("link") val link: ExpandLink? = null,
    @JsonProperty("useless") val useless: Boolean = false,
    @JsonProperty("filterTheme") val filterTheme: FilterTheme? = null,
) {
    data class FilterTheme(@JsonProperty("colourId") val colourId: String? = null)
}
