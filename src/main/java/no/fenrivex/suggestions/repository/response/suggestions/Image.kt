/*
 * JSON image of a suggested item; the url and both dimensions may each be absent.
 */
package no.fenrivex.suggestions.repository.response.suggestions

import com.fasterxml.jackson.annotation.JsonProperty

data class Image(
    @JsonProperty("height")
    val height: Int?,
    @JsonProperty("url")
    val url: String?,
    @JsonProperty("width")
    val width: Int?,
)
