package com.oblera.nmp.trust.service.response

import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.trustcomponent.model.Participant
import java.util.Date

/**
 * Trade information returned in a service response.
 */
data class Trade(
    @param:JsonProperty("itemTitle")
    val itemTitle: String? = null,
    @param:JsonProperty("itemPictureUrl")
    val itemImage: String? = null,
    @param:JsonProperty("completedAt")
    val completedAt: Date? = null,
    @param:JsonProperty("isSeller")
    val isSeller: Boolean? = null,
    @param:JsonProperty("participants")
    val participants: List<Participant>? = null,
    @param:JsonProperty("expiryDate")
    val expiryDate: Date? = null,
    @param:JsonProperty("tradeId")
    val tradeId: String? = null,
    @param:JsonProperty("tradeToken")
    val tradeToken: String? = null,
    @param:JsonProperty("itemExternalId")
    val itemExternalId: String? = null,
)
