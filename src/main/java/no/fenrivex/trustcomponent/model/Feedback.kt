/*
 * Jackson-mapped review record. Every field is nullable and defaults to null, so it can be built
 * from any subset of fields.
 */
package no.fenrivex.trustcomponent.model

import com.fasterxml.jackson.annotation.JsonProperty
import java.util.Date

data class Feedback(
    @JsonProperty("textReview") val textReview: String? = null,
    @JsonProperty("score") val score: Float? = null,
    @JsonProperty("givenAt") val givenAt: Date? = null,
    @JsonProperty("reply") val reply: Reply? = null,
)
