/*
 * Jackson-bound tracking action whose JSON key object, a Kotlin keyword, maps to pulseObject,
 * declared non-nullable unlike the rest.
 */
package no.fenrivex.suggestions.repository.response.suggestions

import com.fasterxml.jackson.annotation.JsonProperty

data class PulseAction(
    @JsonProperty("intent")
    val intent: String?,
    @JsonProperty("name")
    val name: String?,
    @JsonProperty("object")
    val pulseObject: PulseObject,
    @JsonProperty("target")
    val target: PulseTarget?,
    @JsonProperty("type")
    val type: String?,
)
