/*
 * Describes one commercial ad result read from JSON: a search entry, labels, events and click and
 * view query strings. Each field is bound by name through @field:JsonProperty, and only
 * pulseTracking may be null.
 */
package com.oblera.nmp.mobility.commercialads.data

import androidx.compose.runtime.internal.StabilityInferred
import com.fasterxml.jackson.annotation.JsonProperty
import no.ralrizo.search.quest.resultitem.MotorResultEntry

@StabilityInferred(parameters = 0)
data class CommercialAdsResultDto(
    @field:JsonProperty("searchEntry")
    val searchEntry: MotorResultEntry,
    @field:JsonProperty("labels")
    val labels: List<String>,
    @field:JsonProperty("events")
    val events: List<CommercialAdsResultEventDto>,
    @field:JsonProperty("clickQuery")
    val clickQuery: String,
    @field:JsonProperty("viewQuery")
    val viewQuery: String,
    @field:JsonProperty("pulseTracking")
    val pulseTracking: Map<String, Any>?,
)
