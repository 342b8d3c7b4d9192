package com.oblera.nmp.foundation.adinput.product.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * The publish choices (packages and products) offered for the ad [adId]; hasProducts tells whether any can be bought.
 * The steps after the choice (the upsale product step, which orders it) know the ad by it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class AdInputChoicesResult(
    @JsonProperty("hasProducts") val hasProducts: Boolean = false,
    @JsonProperty("publishChoices") val publishChoices: List<PublishChoice> = emptyList(),
    @JsonProperty("adId") val adId: Long = -1,
) : Serializable
