package com.oblera.nmp.recommerce.search.semanticsearch.tracking

import com.google.gson.JsonObject
import no.fenrivex.android.track.PulseTrackerHelper

/**
 * The Pulse events of the AI search's entry points on a recommerce result page (written from its callers,
 * SemanticSearchEntryPointHandler and its definition): a tap on a listing of the carousel that a search without hits
 * shows, and a tap on an entry point ([name]: the explore button or card, the banner's button) and its being seen.
 */
class SemanticSearchEntryPointTracker(private val pulseTrackerHelper: PulseTrackerHelper) : DelayedTrackingCoordinator {
    fun trackCarouselItemClick(tracking: CarouselItemClickTracking) {
        @Suppress("DEPRECATION")
        pulseTrackerHelper.track(JsonObject().apply {
            addProperty("@type", "Engagement")
            add("object", JsonObject().apply {
                addProperty("@type", "UIElement")
                addProperty("@id", tracking.item)
                addProperty("name", tracking.name)
                addProperty("position", tracking.position)
            })
            addProperty("vertical", "recommerce")
        })
    }

    fun trackEntryPointClick(name: String) = track("Click", name)

    fun trackEntryPointView() = track("View", "explore-entry-point")

    private fun track(type: String, name: String) {
        @Suppress("DEPRECATION")
        pulseTrackerHelper.track(JsonObject().apply {
            addProperty("@type", type)
            add("object", JsonObject().apply {
                addProperty("@type", "UIElement")
                addProperty("name", name)
            })
            addProperty("vertical", "recommerce")
        })
    }
}
