/*
 * Kinds of tracking event, used as keys in the PulseTrackingUi maps.
 */
package no.fenrivex.suggestions.model.suggestions

enum class PulseEventTypeUi {
    Click,
    View;
}
