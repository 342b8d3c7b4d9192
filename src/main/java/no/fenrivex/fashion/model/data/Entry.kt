/*
 * Jackson-mapped entry with a required uuid; its link, tracking, selected flag and theme may be
 * null.
 */
package no.fenrivex.fashion.model.data

import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.suggestions.repository.response.suggestions.ExpandLink
import no.fenrivex.suggestions.repository.response.suggestions.Tracking

/**
 * The JSON key categoryTheme is bound to the property named image.
 */
data class Entry(
    @JsonProperty("link") val link: ExpandLink?,
    @JsonProperty("tracking") val tracking: Tracking?,
    @JsonProperty("uuid") val uuid: String,
    @JsonProperty("selected") val selected: Boolean?,
    @JsonProperty("categoryTheme") val image: FashionTheme?,
)
