/*
 * Reply to trade creation, where JSON key "id" fills tradeId beside nested tokens.
 */
package no.fenrivex.trustcomponent.api

import com.fasterxml.jackson.annotation.JsonProperty

data class CreateTradeResponse(
    @JsonProperty("id") val tradeId: String,
    @JsonProperty("tokens") val tokens: CreateTradeTokens
)
