package com.oblera.nmp.foundation.adinput.product.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/** The publish choices (packages and products) offered for an ad; hasProducts tells whether any can be bought. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class AdInputChoicesResult(
    @JsonProperty("hasProducts") val hasProducts: Boolean = false,
    @JsonProperty("publishChoices") val publishChoices: List<PublishChoice> = emptyList(),
) : Serializable
