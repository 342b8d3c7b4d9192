/*
 * JSON location of a suggested item, whose value may be absent.
 */
package no.fenrivex.suggestions.repository.response

import com.fasterxml.jackson.annotation.JsonProperty

data class Location(
    @JsonProperty("value")
    val value: String?,
)
