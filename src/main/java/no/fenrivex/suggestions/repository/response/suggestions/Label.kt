/*
 * One JSON label of a suggested item: an id with its value.
 */
package no.fenrivex.suggestions.repository.response.suggestions

import com.fasterxml.jackson.annotation.JsonProperty

data class Label(
    @JsonProperty("id")
    val id: String,
    @JsonProperty("value")
    val value: String,
)
