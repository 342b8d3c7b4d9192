package com.oblera.nmp.recommerce.search.tracking

import com.oblera.nmp.android.log.NmpLogWrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import no.fenrivex.android.track.PulseTrackerHelper

/**
 * The recommerce result page's tracking, written from its built callers: the result list's container view model
 * holds it in its scope and cancels its tracking when it is cleared. The result page view's visible-item and
 * swipe tracking (addVisibleItemReferences, clearVisibleItems, trackSwipeInImageCarousel) come with that view,
 * which stays out.
 */
class SearchResultTracking(
    private val pulseTrackerHelper: PulseTrackerHelper,
    private val nmpLogWrapper: NmpLogWrapper,
) {
    private val trackingScope: CoroutineScope = MainScope()

    /** Stops the tracking still waiting, when the result list goes. */
    fun cancelTrackingScope() = trackingScope.cancel()
}
