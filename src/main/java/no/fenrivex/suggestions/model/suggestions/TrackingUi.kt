/*
 * Carries a PulseTrackingUi as the single tracking field.
 */
package no.fenrivex.suggestions.model.suggestions

data class TrackingUi(val pulse: PulseTrackingUi)
