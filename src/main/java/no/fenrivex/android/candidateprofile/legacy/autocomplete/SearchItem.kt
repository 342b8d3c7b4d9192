/*
 * Suggestion entry read from JSON fields label and id, with id defaulting to 0.
 */
package no.fenrivex.android.candidateprofile.legacy.autocomplete

import com.fasterxml.jackson.annotation.JsonProperty

data class SearchItem(
    @JsonProperty("label") val label: String,
    @JsonProperty("id") val id: Long = 0
)
