/*
 * Holds the state that the new job search view model replaces through copy in its reducers, and
 * the phases of its result list. handleExecuteSearch moves SearchResultsState to Loading before a
 * first page is fetched. The paging fields currentPage, pagingParam, hasMore and isLoadingMore
 * decide whether and how the next page is requested. The AI summary fields follow one ad's summary
 * while it loads.
 */
package com.oblera.nmp.job.search.newsearch.viewmodel

import com.oblera.nmp.foundation.advertising.banners.model.AdvertisingData
import com.oblera.nmp.foundation.search.ui.cell.Cell
import com.oblera.nmp.job.search.newsearch.domain.model.SearchError
import com.oblera.nmp.job.search.smartsearch.data.model.AIJobSummaryResponse
import no.fenrivex.charcoal.controllers.filter.FilterMap
import no.ralrizo.search.SearchKey

/** Where the new job search's result list stands. */
sealed interface SearchResultsState {
    /**
     * The phase before any search has run; a fresh JobNewSearchState starts here.
     */
    data object Initial : SearchResultsState

    /**
     * Set only for a first page; loading more raises isLoadingMore instead and leaves this phase
     * as it is.
     */
    data object Loading : SearchResultsState

    data class Success(val isInitialLoad: Boolean) : SearchResultsState

    data object Empty : SearchResultsState

    data class Error(val error: SearchError, val canRetry: Boolean) : SearchResultsState
}

/** What the new job search page shows: its search, the result cells and paging, the sheets that are open and the AI summary. */
data class JobNewSearchState(
    val searchKey: SearchKey? = null,
    val searchParams: Map<String, List<String>> = emptyMap(),
    val searchTimestamp: Long = 0L,
    val currentSortValue: String? = null,
    val savedSearchId: Long? = null,
    val searchResults: SearchResultsState = SearchResultsState.Initial,
    val cells: List<Cell> = emptyList(),
    val totalHits: Int = 0,
    val title: String? = null,
    val currentPage: Int = 0,
    val hasMore: Boolean = false,
    val pagingParam: String = "",
    val isLoadingMore: Boolean = false,
    val errorMessage: String? = null,
    val error: SearchError? = null,
    val filterMap: FilterMap? = null,
    val suggestions: List<String>? = null,
    val bannersEnabled: Boolean = true,
    val bannerAudienceTrackingData: AdvertisingData? = null,
    val feedbackSubmitted: Boolean = false,
    val isShowingFilterBottomSheet: Boolean = false,
    val isShowingSortBottomSheet: Boolean = false,
    val isShowingLegalScreen: Boolean = false,
    val isShowingMapView: Boolean = false,
    val aiSummary: AIJobSummaryResponse? = null,
    val aiSummaryId: Long? = null,
    val aiSummaryLoading: Boolean? = null,
)
