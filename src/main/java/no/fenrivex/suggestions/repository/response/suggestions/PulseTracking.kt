/*
 * Tracking actions keyed by event type for three targets: the item, the expand link and the
 * suggestions list. Each map may be absent.
 */
package no.fenrivex.suggestions.repository.response.suggestions

import com.fasterxml.jackson.annotation.JsonProperty

data class PulseTracking(
    @JsonProperty("item")
    val item: Map<PulseEventType, PulseAction>?,
    @JsonProperty(value = "expandLink")
    val expandLink: Map<PulseEventType, PulseAction>?,
    @JsonProperty(value = "suggestions")
    val suggestions: Map<PulseEventType, PulseAction>?
)
