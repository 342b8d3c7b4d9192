package com.oblera.nmp.recommerce.search.tracking

import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.recommerce.search.semanticsearch.tracking.DelayedTrackingCoordinator
import com.oblera.nmp.foundation.search.data.SearchResults
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.pulse.event.PulseVertical

/**
 * The recommerce result page's tracking, written from its built callers: the result list's container view model
 * holds it in its scope and cancels its tracking when it is cleared; the result list's adapter tracks a swipe through
 * a result's images; the result page view tracks the results that come into view.
 */
class SearchResultTracking(
    private val pulseTrackerHelper: PulseTrackerHelper,
    private val nmpLogWrapper: NmpLogWrapper,
) : DelayedTrackingCoordinator {
    private val trackingScope: CoroutineScope = MainScope()
    private val trackedAdIds = mutableSetOf<Long>()

    /**
     * Tracks each of [visibleItemReferences] the first time it comes into view, with its rank among [results]'
     * ads; with [hasPromotedCell] the first ad is the promoted one, which is counted as bought visibility.
     */
    fun addVisibleItemReferences(visibleItemReferences: Set<VisibleItemData>, results: SearchResults, hasPromotedCell: Boolean) {
        val adIds = results.cellList.map { it.adId }.filter { it != 0L }
        visibleItemReferences.filter { trackedAdIds.add(it.adId) }.forEach { item ->
            val index = adIds.indexOf(item.adId)
            val purchased = hasPromotedCell && index == 0
            pulseTrackerHelper.trackAny(
                mapOf(
                    "@type" to "View",
                    "object" to mapOf(
                        "@type" to "ClassifiedAd",
                        "@id" to item.adId.toString(),
                        "name" to item.title.orEmpty(),
                        "rank" to if (hasPromotedCell) index else index + 1,
                        "purchased" to purchased,
                    ),
                ),
            )
        }
    }

    /** The page went: results shown again count as new views. */
    fun clearVisibleItems() = trackedAdIds.clear()

    /** A swipe through the images of the result [adId]. */
    fun trackSwipeInImageCarousel(adId: String, pulseVertical: PulseVertical) = pulseTrackerHelper.trackAny(
        mapOf(
            "@type" to "Engagement",
            "object" to mapOf("@type" to "ClassifiedAd", "@id" to adId, "name" to "image-carousel-swipe"),
            "vertical" to pulseVertical.vertical,
        ),
    )

    /** Stops the tracking still waiting, when the result list goes. */
    fun cancelTrackingScope() = trackingScope.cancel()
}
