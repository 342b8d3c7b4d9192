/*
 * Holds one suggestion group of the suggestions JSON, bound by Jackson into heading, id, items,
 * expand link and tracking.
 */
package no.fenrivex.suggestions.repository.response.suggestions

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Heading, id and items are non-nullable, while expandLink and tracking may be null.
 */
data class SuggestionsResult(
    @JsonProperty("expandLink")
    val expandLink: ExpandLink?,
    @JsonProperty("heading")
    val heading: String,
    @JsonProperty("id")
    val id: String,
    @JsonProperty("items")
    val items: List<Item>,
    @JsonProperty("tracking")
    val tracking: Tracking?
)
