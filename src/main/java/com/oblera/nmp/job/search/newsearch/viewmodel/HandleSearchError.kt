/*
 * Turns a failed search into view-model state, analytics and a UI side effect. A no-results error
 * is treated as an empty result: the state is reset to empty, an empty-results event is tracked,
 * and the function returns early. Any other error sets an error state and picks a localized
 * message for the error subtype. It then tracks the error only when the state holds a search key,
 * and posts a ShowError side effect.
 */
package com.oblera.nmp.job.search.newsearch.viewmodel

import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.job.search.R
import com.oblera.nmp.job.search.newsearch.domain.model.SearchError
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce

/**
 * Handles search error response.
 *
 * Applies the error state to the UI and tracks analytics events.
 *
 * @param syntax The simple syntax for state manipulation and side effects.
 * @param error The search error that occurred.
 */
internal suspend fun JobNewSearchViewModel.handleSearchError(
    syntax: SimpleSyntax<JobNewSearchState, JobNewSearchSideEffect>,
    error: SearchError,
) {
    if (error is SearchError.NoResultsError) {
        // No results is a valid state
        NmpLog.d(syntax, "No results for search: ${error.searchKey}")

        syntax.reduce {
            // Setting hasMore to false and the paging param to empty marks that there is nothing
            // further to page, and errorMessage is cleared so no earlier error remains.
            state.copy(
                searchResults = SearchResultsState.Empty,
                cells = emptyList(),
                totalHits = 0,
                hasMore = false,
                pagingParam = "",
                errorMessage = null,
            )
        }

        pulseTrackerHelper.track(
            jobNewSearchTracking.trackEmptyResults(error.searchKey),
        )

        return
    }

    NmpLog.e(syntax, "Search error: ${error.message}", error)

    // Apply error state
    syntax.reduce {
        // Only searchResults changes, so the cells, totalHits and paging values from the previous
        // successful search stay in state.
        state.copy(
            searchResults = SearchResultsState.Error(error, true),
        )
    }

    // Determine error message
    val errorMessage =
        when (error) {
            is SearchError.NetworkError ->
                stringResourceProvider.getString(
                    R.string.job_new_search_network_error,
                )

            is SearchError.TimeoutError ->
                stringResourceProvider.getString(
                    R.string.job_new_search_timeout_error,
                )

            is SearchError.ServerError ->
                stringResourceProvider.getString(
                    R.string.job_new_search_server_error,
                    error.statusCode,
                )

            is SearchError.NoResultsError ->
                stringResourceProvider.getString(
                    R.string.job_new_search_no_results_error,
                )

            is SearchError.UnknownError ->
                stringResourceProvider.getString(
                    R.string.job_new_search_unknown_error,
                )
        }

    // Track error
    syntax.state.searchKey?.let { searchKey ->
        pulseTrackerHelper.track(
            jobNewSearchTracking.trackSearchError(
                errorType = error::class.simpleName ?: "Unknown",
                errorMessage = error.message ?: errorMessage,
            ),
        )
    }
    // Posted whether or not the tracking above ran, because tracking depends on a search key and
    // this does not.
    syntax.postSideEffect(JobNewSearchSideEffect.ShowError(errorMessage, true))
}
