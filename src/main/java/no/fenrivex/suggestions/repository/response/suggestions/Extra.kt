/*
 * One JSON extra of a suggested item: an id, a label and a list of values.
 */
package no.fenrivex.suggestions.repository.response.suggestions

import com.fasterxml.jackson.annotation.JsonProperty

data class Extra(
    @JsonProperty("id")
    val id: String,
    @JsonProperty("label")
    val label: String,
    @JsonProperty("values")
    val values: List<String>,
)
