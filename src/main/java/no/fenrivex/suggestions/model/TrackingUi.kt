package no.fenrivex.suggestions.model

/**
 * Holds only Pulse tracking; no other tracking kind is carried.
 */
data class TrackingUi(val pulse: PulseTrackingUi)
