/*
 * Shows or hides the filter bottom sheet. When opening, it first logs an open event, but only if a
 * search key exists.
 */
package com.oblera.nmp.job.search.newsearch.viewmodel

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.reduce

internal suspend fun SimpleSyntax<JobNewSearchState, JobNewSearchSideEffect>.handleToggleFilterBottomSheet(
    visible: Boolean,
    model: JobNewSearchViewModel,
) {
    if (visible) {
        // With a null search key nothing is tracked, but the flag below is still updated.
        state.searchKey?.let {
            model.pulseTrackerHelper.track(
                model.jobNewSearchTracking.trackOpenFilterBottomSheet(
                    it.toString(),
                ),
            )
        }
    }
    reduce { state.copy(isShowingFilterBottomSheet = visible) }
}
