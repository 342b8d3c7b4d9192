/*
 * Holds a JSON object with category, content id, id, name and type, bound by Jackson.
 */
package no.fenrivex.suggestions.repository.response.suggestions

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Every field is declared as a nullable String.
 */
data class PulseTarget(
    @JsonProperty("category")
    val category: String?,
    @JsonProperty("contentId")
    val contentId: String?,
    @JsonProperty("id")
    val id: String?,
    @JsonProperty("name")
    val name: String?,
    @JsonProperty(value = "type")
    val type: String?
)
