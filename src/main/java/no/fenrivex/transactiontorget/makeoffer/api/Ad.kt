/*
 * Holds an ad's image, price text, title and body text, each nullable and bound from JSON by
 * Jackson.
 */
package no.fenrivex.transactiontorget.makeoffer.api

import com.fasterxml.jackson.annotation.JsonProperty

data class Ad(
    @JsonProperty("image") val image: String?,
    @JsonProperty("priceString") val priceString: String?,
    @JsonProperty("title") val title: String?,
    @JsonProperty("text") val text: String?,
)
