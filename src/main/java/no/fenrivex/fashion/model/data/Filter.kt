package no.fenrivex.fashion.model.data

import com.fasterxml.jackson.annotation.JsonProperty

/** A filter of a fashion page, shown as pills, a list or a searchable list (type), with its values. */
data class Filter(
    @JsonProperty("uuid") val uuid: String,
    @JsonProperty("name") val name: String,
    @JsonProperty("displayName") val displayName: String,
    @JsonProperty("type") val type: String,
    @JsonProperty("values") val values: List<FilterValue> = emptyList(),
    @JsonProperty("clear") val clear: FilterValue? = null,
    @JsonProperty("searchable") val searchable: Boolean = false,
)
