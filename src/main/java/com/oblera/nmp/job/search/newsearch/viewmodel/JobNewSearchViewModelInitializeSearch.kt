/*
 * Starts a search for an InitializeSearch intent. It settles the sort value, adds it to the
 * parameters, and stops early when the same key and parameters already show a Success or Empty
 * result. Otherwise it tracks any query and stores the new key, parameters and sort in both state
 * and filteredResultState. Only then does it run handleExecuteSearch.
 */
package com.oblera.nmp.job.search.newsearch.viewmodel

import com.oblera.nmp.android.log.NmpLog
import kotlin.collections.firstOrNull
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.reduce

internal suspend fun JobNewSearchViewModel.runInitializeSearch(
    syntax: SimpleSyntax<JobNewSearchState, JobNewSearchSideEffect>,
    intent: JobNewSearchIntent.InitializeSearch,
) {
    NmpLog.d(syntax, "Initializing search: ${intent.searchKey}")

    val effectiveSortValue =
        sortPreferenceManager.getEffectiveSortValue(
            intent.params,
            intent.searchKey,
            syntax.state.currentSortValue,
        )

    val paramsWithSort =
        searchParameterManager.addSortParameter(
            intent.params,
            effectiveSortValue,
        )

    // Comparing against paramsWithSort rather than intent.params means a changed sort alone counts
    // as a new search. Any results state other than Success or Empty never counts as loaded, so
    // the search runs again.
    val isSameSearch =
        syntax.state.searchKey == intent.searchKey &&
            syntax.state.searchParams == paramsWithSort &&
            (syntax.state.searchResults is SearchResultsState.Success || syntax.state.searchResults is SearchResultsState.Empty)

    if (isSameSearch) {
        NmpLog.d(syntax, "Same search already loaded, skipping re-execution")
        return
    }
    // Only the first value under "q" is tracked. With no "q" entry or an empty list, no query
    // event is sent.
    val query =
        paramsWithSort["q"]?.firstOrNull()

    if (query != null) {
        pulseTrackerHelper.track(
            jobNewSearchTracking.trackSearchQuerySubmit(query, intent.searchKey.toString()),
        )
    }

    syntax.reduce {
        state.copy(
            searchParams = paramsWithSort,
            searchKey = intent.searchKey,
            currentSortValue = effectiveSortValue,
            searchTimestamp = System.currentTimeMillis(),
            savedSearchId = intent.savedSearchId,
        )
    }
    filteredResultState.setSearchKey(intent.searchKey)
    filteredResultState.setParams(paramsWithSort)

    handleExecuteSearch()
}
