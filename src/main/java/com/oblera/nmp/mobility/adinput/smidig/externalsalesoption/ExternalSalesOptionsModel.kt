package com.oblera.nmp.mobility.adinput.smidig.externalsalesoption

import com.fasterxml.jackson.annotation.JsonProperty
import com.oblera.nmp.mobility.tjm.shared.layout.model.TjmItemModel

/** The partners that would sell the vehicle instead of the user, one journey-layout section each, and the Pulse event of showing them. */
data class ExternalSalesOptionsModel(
    @JsonProperty("options") val options: List<TjmItemModel.TjmSection>? = null,
    @JsonProperty("tracking") val tracking: Map<String, Any?>? = null,
)
