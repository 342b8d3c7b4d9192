/*
 * Action maps keyed by event type for item, expand link and suggestions; any may be null.
 */
package no.fenrivex.suggestions.model.suggestions

data class PulseTrackingUi(
    val item: Map<PulseEventTypeUi, PulseActionUi>?,
    val expandLink: Map<PulseEventTypeUi, PulseActionUi>?,
    val suggestions: Map<PulseEventTypeUi, PulseActionUi>?
)
