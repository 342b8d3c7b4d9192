/*
 * Lists every request the new job search page can send to JobNewSearchViewModel.processIntent.
 * That method matches each case in an exhaustive when and launches the matching handler. The view
 * model also builds InitializeSearch itself to rerun the search with changed parameters.
 */
package com.oblera.nmp.job.search.newsearch.viewmodel

import no.ralrizo.search.SearchKey

/** What the new job search page asks of its view model. */
sealed interface JobNewSearchIntent {
    /**
     * The view model builds this itself when a sort change, a picked suggestion or a removed
     * filter reruns the search, passing along the state's savedSearchId.
     */
    data class InitializeSearch(
        val searchKey: SearchKey,
        val params: Map<String, List<String>>,
        val savedSearchId: Long? = null,
    ) : JobNewSearchIntent

    data class UpdateSearchQuery(val query: String) : JobNewSearchIntent

    data class SelectAutocompleteSuggestion(val suggestion: String) : JobNewSearchIntent

    data class RemoveFilter(val filterId: String) : JobNewSearchIntent

    data class ChangeSortOrder(val sortValue: String) : JobNewSearchIntent

    data object LoadMoreResults : JobNewSearchIntent

    data object RetrySearch : JobNewSearchIntent

    data object SaveSearch : JobNewSearchIntent

    data class OnResultItemClicked(val adId: Long) : JobNewSearchIntent

    /**
     * processIntent ignores this case and does nothing with it.
     */
    data class OnResultItemViewed(val adId: Long) : JobNewSearchIntent

    data class OpenJobAdFromAISummary(val adId: Long) : JobNewSearchIntent

    data object HideAISummary : JobNewSearchIntent

    data class ToggleFilterBottomSheet(val visible: Boolean) : JobNewSearchIntent

    data class ToggleSortBottomSheet(val visible: Boolean) : JobNewSearchIntent

    data class ToggleLegalScreen(val visible: Boolean) : JobNewSearchIntent

    data class ToggleMapView(val enabled: Boolean) : JobNewSearchIntent
}
