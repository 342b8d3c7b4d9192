package com.oblera.nmp.recommerce.search.tracking

import com.oblera.nmp.android.log.NmpLogWrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.pulse.event.PulseVertical

/**
 * The recommerce result page's tracking, written from its built callers: the result list's container view model
 * holds it in its scope and cancels its tracking when it is cleared; the result list's adapter tracks a swipe through
 * a result's images. The result page view's visible-item tracking (addVisibleItemReferences, clearVisibleItems)
 * comes with that view, which stays out.
 */
class SearchResultTracking(
    private val pulseTrackerHelper: PulseTrackerHelper,
    private val nmpLogWrapper: NmpLogWrapper,
) {
    private val trackingScope: CoroutineScope = MainScope()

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
