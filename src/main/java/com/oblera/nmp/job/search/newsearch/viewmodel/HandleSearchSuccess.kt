package com.oblera.nmp.job.search.newsearch.viewmodel

import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.job.search.newsearch.domain.model.JobSearchResults
import com.oblera.nmp.job.search.newsearch.domain.model.SearchResultData
import com.oblera.nmp.job.search.newsearch.domain.model.getBannerAudienceTrackingData
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce

/**
 * Handles search success response.
 *
 * Applies the success state to the UI, refreshes filters and saved search ID.
 *
 * @param syntax The simple syntax for state manipulation and side effects.
 * @param searchResultData The search result data containing all necessary information.
 */
internal suspend fun JobNewSearchViewModel.handleSearchSuccess(
    syntax: SimpleSyntax<JobNewSearchState, JobNewSearchSideEffect>,
    searchResultData: SearchResultData,
) {
    NmpLog.d(syntax, "Search successful: ${searchResultData.totalHits} results")

    // Assigned before the state reduce, so it already holds this response when the new state is
    // applied.
    latestSearchResults = searchResultData.searchResults

    // Update state with results
    val bannerData =
        if (searchResultData.isInitialLoad) {
            (searchResultData.searchResults as? JobSearchResults)?.getBannerAudienceTrackingData()
        } else {
            // Later pages keep the banner data from the initial load. On an initial load that is
            // not JobSearchResults, it becomes null.
            syntax.state.bannerAudienceTrackingData
        }

    syntax.reduce {
        state.copy(
            searchResults =
                if (searchResultData.cells.isEmpty()) {
                    // Empty is decided by cells, not totalHits, so a response with hits but no
                    // cells still shows as empty.
                    SearchResultsState.Empty
                } else {
                    SearchResultsState.Success(isInitialLoad = searchResultData.isInitialLoad)
                },
            cells = searchResultData.cells,
            totalHits = searchResultData.totalHits,
            title = searchResultData.title,
            currentPage = searchResultData.currentPage,
            hasMore = searchResultData.hasMore,
            // Clear the paging param when there are no more results.
            pagingParam =
                if (searchResultData.hasMore) {
                    searchResultData.searchResults.pagingParam
                } else {
                    ""
                },
            errorMessage = null,
            bannerAudienceTrackingData = bannerData,
        )
    }

    // Track analytics
    jobNewSearchTracking.trackViewSearchPages(
        viewType = "List",
        listAttributes = searchResultData.searchResults.metadata?.tracking,
    )

    // Uses the same cells check as the Empty state above, so the empty-results event matches what
    // the UI shows.
    if (searchResultData.cells.isEmpty()) {
        pulseTrackerHelper.track(
            jobNewSearchTracking.trackEmptyResults(searchResultData.searchKey.toString()),
        )
    }

    // Scroll to top after successful initial load
    if (searchResultData.isInitialLoad) {
        syntax.postSideEffect(JobNewSearchSideEffect.ScrollToTop)
    }

    // Refresh filters
    refreshFilters(searchResultData, syntax.state.searchParams)

    // Refresh saved search ID
    refreshSavedSearchId(syntax.state.searchParams, searchResultData.searchKey.toString())
}
