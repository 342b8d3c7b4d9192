/*
 * Turns a search result into filter data and pushes it, together with the total hit count, into
 * the filter controller's state. Before that it stores the request params, and the search key when
 * the state is a JobNewSearchFilterState. Both public methods run the same steps. refreshFilters
 * returns the filter map, or null, and only logs failures. refreshFiltersWithResult returns an
 * Either with the failure on the left.
 */
package com.oblera.nmp.job.search.newsearch.domain.managers

import arrow.core.Either
import arrow.core.left
import arrow.core.right
import kotlin.coroutines.cancellation.CancellationException
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.foundation.search.filters.SearchQuestFilterHandler
import com.oblera.nmp.job.search.newsearch.domain.model.JobNewSearchFilterState
import com.oblera.nmp.job.search.newsearch.domain.model.SearchResultData
import no.fenrivex.bottomsheetfilter.controller.SearchFilterController
import no.fenrivex.bottomsheetfilter.filters.models.FilterResults
import no.fenrivex.bottomsheetfilter.state.FilteredResultState
import no.fenrivex.charcoal.controllers.filter.FilterMap
import no.fenrivex.charcoal.controllers.filter.GeoFilter

/**
 * The manager keeps no state of its own; every call writes into the injected filteredResultState
 * and searchFilterController.
 */
class SearchFilterManager(
    private val searchQuestFilterHandler: SearchQuestFilterHandler,
    private val searchFilterController: SearchFilterController,
    private val filteredResultState: FilteredResultState,
    private val geoFilterConfig: GeoFilter.Config,
) {
    /**
     * Refreshes in-memory filter state (FilteredResultState + SearchFilterController) from search data.
     *
     * Use this when the caller doesn't need to know the result of filter conversion.
     * On failure, errors are logged but not propagated — prefer [refreshFiltersWithResult] when you need to react to failure.
     */
    suspend fun refreshFilters(
        searchResultData: SearchResultData,
        params: Map<String, List<String>>,
    ): FilterMap? {
        // Params and search key are written before conversion, so they change even when
        // getFilterData fails or yields nothing.
        filteredResultState.setParams(params)
        (filteredResultState as? JobNewSearchFilterState)?.searchKey = searchResultData.searchKey

        val filterData =
            runCatching {
                // runCatching catches every Throwable; CancellationException is rethrown below, so
                // any other failure here ends up logged rather than thrown.
                searchQuestFilterHandler.getFilterData(
                    searchKey = searchResultData.searchKey,
                    searchResult = searchResultData.searchResults.filterResult,
                    geoFilterConfig = geoFilterConfig,
                )
            }.onFailure { if (it is CancellationException) throw it }

        // Hits and filter results are updated only for a non-null holder. A null result without an
        // exception leaves the controller untouched and logs nothing.
        filterData.getOrNull()?.let { filterDataHolder ->
            searchFilterController.state.updateHits(searchResultData.totalHits)
            searchFilterController.state.updateFilterResults(
                FilterResults.Success(searchResultData.searchKey.toString(), filterDataHolder),
            )
        }
        filterData.exceptionOrNull()?.let { exception ->
            NmpLog.e(this, "Failed to update filters", exception)
        }
        // Null comes back both on failure and when the handler returned no filters, so callers
        // cannot tell these apart.
        return filterData.getOrNull()?.filterMap
    }

    /**
     * Same as [refreshFilters] but returns [Either] so the caller can react to failure.
     */
    suspend fun refreshFiltersWithResult(
        searchResultData: SearchResultData,
        params: Map<String, List<String>>,
    ): Either<Throwable, FilterMap> {
        // As in refreshFilters, this state is updated before conversion and stays updated if it
        // fails.
        filteredResultState.setParams(params)
        (filteredResultState as? JobNewSearchFilterState)?.searchKey = searchResultData.searchKey

        // Anything thrown here, including from the controller updates, is logged in onFailure and
        // returned as Left.
        return runCatching {
            // A null holder is turned into an IllegalStateException, so "no filters" becomes a
            // Left here instead of a plain null.
            val filterDataHolder =
                searchQuestFilterHandler.getFilterData(
                    searchKey = searchResultData.searchKey,
                    searchResult = searchResultData.searchResults.filterResult,
                    geoFilterConfig = geoFilterConfig,
                ) ?: throw IllegalStateException("No filters for ${searchResultData.searchKey}")
            // Hits are set before filter results; if the second update throws, the new hit count
            // remains while the caller receives a Left.
            searchFilterController.state.updateHits(searchResultData.totalHits)
            searchFilterController.state.updateFilterResults(
                FilterResults.Success(searchResultData.searchKey.toString(), filterDataHolder),
            )
            // Only the filter map is returned; the full holder has already been handed to the
            // controller.
            filterDataHolder.filterMap
        }.fold(
            onSuccess = { it.right() },
            onFailure = { exception ->
                NmpLog.e(this, "Failed to update filters", exception)
                exception.left()
            },
        )
    }
}
