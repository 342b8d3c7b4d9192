/*
 * Stores the map view flag. On enabling, it logs two map events when a search key exists, then
 * asks the UI to navigate to the map.
 */
package com.oblera.nmp.job.search.newsearch.viewmodel

import no.fenrivex.android.track.PulseVerticalHelper
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce

internal suspend fun SimpleSyntax<JobNewSearchState, JobNewSearchSideEffect>.handleToggleMapView(
    enabled: Boolean,
    model: JobNewSearchViewModel,
) {
    reduce { state.copy(isShowingMapView = enabled) }
    if (enabled) {
        // The key is read after the reduce above. A null key skips tracking but still navigates.
        state.searchKey?.let { searchKey ->
            model.pulseTrackerHelper.track(
                model.jobNewSearchTracking.trackNavigateToMap(searchKey.toString()),
            )
            // This event takes the vertical derived from the key, not its string form.
            model.jobNewSearchTracking.trackClickViewSearchResultInMap(
                PulseVerticalHelper.verticalFromSearchKey(searchKey),
            )
        }
        postSideEffect(JobNewSearchSideEffect.NavigateToMap)
    }
}
