/*
 * Marks one conversation entry as loading more items, increments its click counter and reports the
 * click to tracking. The item is read, copied with the new values into a fresh list, committed
 * with reduce, and only then tracked, so the event sees the updated count.
 */
package com.oblera.nmp.job.search.smartsearch.viewmodel

import com.oblera.nmp.job.search.smartsearch.tracking.JobSmartSearchTracking
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.reduce

internal suspend fun JobSmartSearchViewModel.applyLoadMoreClicked(
    syntax: SimpleSyntax<JobSmartSearchState, JobSmartSearchSideEffect>,
    index: Int,
) {
    // Throws if index is outside the conversation list, since plain list indexing is used.
    val item = syntax.state.conversation[index]
    // Get current count, then increment
    val currentCount = item.loadMoreClickCount
    
    // Update the conversation list with incremented loadMoreClickCount
    val updatedItems = syntax.state.conversation.toMutableList().apply {
        set(index, item.copy(isLoadingMoreItems = true, loadMoreClickCount = currentCount + 1))
    }
    
    // Nothing here sets isLoadingMoreItems back to false.
    syntax.reduce { state.copy(conversation = updatedItems) }
    // After the reduce this value equals currentCount + 1, e.g. 2 after two earlier clicks. adId
    // receives the list index, and screenPosition is the last index of the conversation.
    pulseTrackerHelper.track(
        JobSmartSearchTracking.trackClickViewMoreAdsInListDetailViewSmartSearch(
            adId = index,
            screenPosition = syntax.state.conversation.size - 1,
            currentClick = updatedItems[index].loadMoreClickCount,
        )
    )
}
