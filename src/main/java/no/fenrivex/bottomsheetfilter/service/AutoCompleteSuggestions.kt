/*
 * Maps one suggestion's "suggest" JSON field into a string with Jackson.
 */
package no.fenrivex.bottomsheetfilter.service

import com.fasterxml.jackson.annotation.JsonProperty

data class AutoCompleteSuggestions(
    @JsonProperty("suggest") val suggest: String
)
