/*
 * Wraps an item's pulse tracking, which is non-null here.
 */
package no.fenrivex.suggestions.repository.response.suggestions

import com.fasterxml.jackson.annotation.JsonProperty

data class Tracking(
    @JsonProperty("pulse")
    val pulse: PulseTracking
)
