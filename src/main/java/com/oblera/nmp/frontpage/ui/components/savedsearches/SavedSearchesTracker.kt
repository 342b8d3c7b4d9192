/*
 * Sends the strip's two click events to Pulse. Both go through one helper, which builds an Open
 * click on a UIElement object and tags it with the common-pages vertical.
 */
package com.oblera.nmp.frontpage.ui.components.savedsearches

import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseIntent

/** Pulse events for the front page's saved-search strip. */
internal class SavedSearchesTracker(
    private val pulseTrackerHelper: PulseTrackerHelper,
) {
    /**
     * The object name is singular for opening one search; below it is plural for the full list.
     */
    fun trackOpenSavedSearch() = track("Saved search", "Open saved search")

    fun trackClickSeeAllSavedSearches() = track("Saved searches", "See all saved searches")

    /**
     * The same name fills both the object's name and its object_name.
     */
    private fun track(name: String, label: String) {
        pulseTrackerHelper.track(
            PulseEvent.clickObject(
                PulseIntent.Open,
                label,
                PulseEvent.EventObject(name = name, type = "UIElement", object_name = name),
            ).withVertical(PulseVerticalHelper.Vertical.commonPages.value, "MarketplaceVertical"),
        )
    }
}
