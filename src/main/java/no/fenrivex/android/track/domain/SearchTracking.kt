package no.fenrivex.android.track.domain

import android.content.Context
import com.oblera.nmp.foundation.search.data.SearchResults
import no.fenrivex.android.track.EventCollector
import no.fenrivex.android.track.event.EventCollectorEvent
import no.fenrivex.android.track.pulseTrackerHelper
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseVertical

/** Events of the search pages. */
object SearchTracking {
    /** The user opens the list of their saved searches. */
    fun trackViewSavedSearches(context: Context) {
        context.pulseTrackerHelper().track(
            PulseEvent.viewObject(
                pageName = "Saved searches",
                elementInfo = PulseEvent.EventObject(name = "saved-searches", type = "Page", object_name = "Saved searches"),
            )
        )
    }

    /** The user sees a search's results as [viewType] (e.g. "Map") in [vertical], with the search service's [tracking] attributes. */
    fun trackViewSearchPages(context: Context, vertical: PulseVertical, viewType: String, tracking: Map<String, Any>?) {
        context.pulseTrackerHelper().trackAny(
            mapOf(
                "@type" to "View",
                "object" to mapOf("@type" to "Listing", "displayType" to viewType) + tracking.orEmpty(),
                "vertical" to mapOf("name" to vertical.vertical, "subVertical" to vertical.subVertical),
            ),
        )
    }

    /** Reports to the event collector that the user opened ad [adId] from the results of a search. */
    fun trackECClickOnSearchResult(eventCollector: EventCollector, adId: Long, searchResults: SearchResults) {
        eventCollector.track(
            object : EventCollectorEvent("ClickOnSearchResult", searchResults.searchKey.toString()) {
                override fun eventParameters(userInfo: UserInfo, isTablet: Boolean) =
                    super.eventParameters(userInfo, isTablet) + ("adId" to adId.toString())
            },
        )
    }
}
