/*
 * One ad event as read from JSON; lists of it are also sent as the body of the lead-tracking POST.
 */
package com.oblera.nmp.mobility.commercialads.data

import androidx.compose.runtime.internal.StabilityInferred
import com.fasterxml.jackson.annotation.JsonProperty

@StabilityInferred(parameters = 1)
data class CommercialAdsResultEventDto(
    @field:JsonProperty("eventId")
    val eventId: Int,
    @field:JsonProperty("eventType")
    val eventType: String,
    @field:JsonProperty("query")
    val query: String,
)
