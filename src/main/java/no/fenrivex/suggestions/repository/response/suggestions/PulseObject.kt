/*
 * Holds a JSON object whose properties Jackson binds through the explicit names given.
 */
package no.fenrivex.suggestions.repository.response.suggestions

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * All four fields are declared nullable.
 */
data class PulseObject(
    @JsonProperty("elementType")
    val elementType: String?,
    @JsonProperty("id")
    val id: String?,
    @JsonProperty("rank")
    val rank: Int?,
    @JsonProperty(value = "type")
    val type: String?
)
