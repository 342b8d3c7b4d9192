package no.fenrivex.suggestions.repository.response.suggestions

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Simple data class to store Pulse suggestions json response.
 */
data class SuggestionsResponse(
    @JsonProperty("suggestions")
    val suggestions: List<SuggestionsResult>
)
