/*
 * Jackson-bound link with path, text and optional params mapping each key to a list of values.
 */
package no.fenrivex.suggestions.repository.response.suggestions

import com.fasterxml.jackson.annotation.JsonProperty

data class ExpandLink(
    @JsonProperty("params")
    val params: Map<String, List<String>>?,
    @JsonProperty("path")
    val path: String,
    @JsonProperty("text")
    val text: String,
)
