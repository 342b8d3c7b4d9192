/*
 * Applies a dynamic filter tap to one conversation entry. The view model works out the new applied
 * filters from the tap, then the filtered items from those filters, then the available filters
 * from both. Each step needs the result of the one before, so they must run in this order. Only
 * the matching entry's filtered items and available filters are stored; the applied filters are
 * not written to state here.
 */
package com.oblera.nmp.job.search.smartsearch.viewmodel

import com.oblera.nmp.job.search.smartsearch.data.model.DynamicFilter
import com.oblera.nmp.job.search.smartsearch.data.model.JobSmartSearchConversationModel
import com.oblera.nmp.job.search.smartsearch.tracking.JobSmartSearchTracking

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.reduce

private suspend fun SimpleSyntax<JobSmartSearchState, JobSmartSearchSideEffect>.onDynamicFilterChange(
    dynamicFilter: DynamicFilter,
    jobSmartSearchViewModel: JobSmartSearchViewModel,
    conversation: JobSmartSearchConversationModel
) {
    // The event is sent only when tapping a specific filter that is not yet active; tapping the
    // all-items filter or an already active filter sends nothing.
    if (!dynamicFilter.isAllItems && !dynamicFilter.isActive) {
        jobSmartSearchViewModel.pulseTrackerHelper.track(
            JobSmartSearchTracking.trackDynamicFilterClicked(dynamicFilter.displayName)
        )
    }
    val newAppliedFilters =
        jobSmartSearchViewModel.calculateUpdatedFilters(
            dynamicFilter,
            conversation
        )
    val newFilteredItems = jobSmartSearchViewModel.calculateFilteredItems(
        newAppliedFilters,
        conversation
    )
    val newAvailableFilters =
        jobSmartSearchViewModel.calculateAvailableFilters(
            newAppliedFilters,
            newFilteredItems,
            conversation
        )

    reduce {
        state.copy(
            conversation = state.conversation.map {
                // Entries are matched by id; all other entries are kept unchanged.
                if (it.id == conversation.id) {
                    it.copy(
                        filteredItems = newFilteredItems,
                        availableFilters = newAvailableFilters
                    )
                } else {
                    it
                }
            },
        )
    }
}
