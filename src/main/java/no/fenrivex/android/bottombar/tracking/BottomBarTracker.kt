/*
 * Sends a Pulse engagement event each time a bottom bar tab is tapped, naming the tab by its
 * tabName.
 */
package no.fenrivex.android.bottombar.tracking

import no.fenrivex.android.navigation.finnflow.TabKey
import no.fenrivex.android.track.PulseTrackerHelper

/** Tracks the user's taps on the bar's tabs. */
class BottomBarTracker(private val pulseTrackerHelper: PulseTrackerHelper) {
    fun trackTabClick(tab: TabKey) {
        // trackAny gets the raw event map, with the tab described as a UIElement object whose
        // element type is "Tab".
        pulseTrackerHelper.trackAny(
            mapOf(
                "@type" to "Engagement",
                "action" to "Click",
                "object" to mapOf("@type" to "UIElement", "elementType" to "Tab", "name" to tab.tabName),
            ),
        )
    }
}
