/*
 * Jackson-mapped prediction payload; the price part may be missing and then defaults to null.
 */
package no.fenrivex.recommerce.price.models

import com.fasterxml.jackson.annotation.JsonProperty

data class PricePrediction(
    @field:JsonProperty("price") val price: PriceSuggestionResponse? = null,
    @field:JsonProperty("similarItems") val similarItems: List<SimilarItemResponse>,
)
