/*
 * Jackson-mapped item with a required uuid and link; title, description and tracking default to
 * null.
 */
package no.fenrivex.fashion.model.data

import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.suggestions.repository.response.suggestions.ExpandLink
import no.fenrivex.suggestions.repository.response.suggestions.Tracking

/**
 * styleTheme has no Kotlin default, so code building an item must pass it, even as null.
 */
data class FashionItem(
    @JsonProperty("uuid") val uuid: String,
    @JsonProperty("title") val title: String? = null,
    @JsonProperty("description") val description: String? = null,
    @JsonProperty("link") val link: ExpandLink,
    @JsonProperty("tracking") val tracking: Tracking? = null,
    @JsonProperty("styleTheme") val styleTheme: FashionTheme?,
)
