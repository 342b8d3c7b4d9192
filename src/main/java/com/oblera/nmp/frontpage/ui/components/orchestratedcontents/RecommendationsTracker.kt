/*
 * Forwards item-card tracking maps to PulseTrackerHelper.trackAny unchanged, adding no keys and
 * filtering nothing.
 */
package com.oblera.nmp.frontpage.ui.components.orchestratedcontents

import no.fenrivex.android.track.PulseTrackerHelper

internal class RecommendationsTracker(private val pulseTrackerHelper: PulseTrackerHelper) {
    fun trackItemCardEvents(pulseTracking: Map<String, Any>) {
        pulseTrackerHelper.trackAny(pulseTracking)
    }
}
