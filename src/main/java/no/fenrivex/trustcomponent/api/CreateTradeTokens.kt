/*
 * Pair of token strings, one for the seller and one for the buyer.
 */
package no.fenrivex.trustcomponent.api

import com.fasterxml.jackson.annotation.JsonProperty

data class CreateTradeTokens(
    @JsonProperty("sellerToken") val sellerToken: String,
    @JsonProperty("buyerToken") val buyerToken: String
)
