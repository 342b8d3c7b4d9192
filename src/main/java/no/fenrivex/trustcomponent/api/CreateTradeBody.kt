/*
 * Request body naming a trade's seller, buyer, item and segment by external ids, with a
 * transactional flag, mapped to JSON through Jackson field annotations.
 */
package no.fenrivex.trustcomponent.api

import com.fasterxml.jackson.annotation.JsonProperty

data class CreateTradeBody(
    @field:JsonProperty("sellerExternalId") val sellerExternalId: String,
    @field:JsonProperty("buyerExternalId") val buyerExternalId: String,
    @field:JsonProperty("itemExternalId") val itemExternalId: String,
    @field:JsonProperty("segmentExternalId") val segmentExternalId: String,
    @field:JsonProperty("transactional") val transactional: Boolean
)
