/*
 * Shows or hides the sort bottom sheet. Only on opening with a search key does it first log an
 * open event.
 */
package com.oblera.nmp.job.search.newsearch.viewmodel

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.reduce

internal suspend fun SimpleSyntax<JobNewSearchState, JobNewSearchSideEffect>.handleToggleSortBottomSheet(
    visible: Boolean,
    model: JobNewSearchViewModel,
) {
    if (visible) {
        state.searchKey?.let {
            model.pulseTrackerHelper.track(
                model.jobNewSearchTracking.trackOpenSortBottomSheet(
                    it.toString(),
                ),
            )
        }
    }
    // This runs whether the sheet is opening or closing.
    reduce { state.copy(isShowingSortBottomSheet = visible) }
}
