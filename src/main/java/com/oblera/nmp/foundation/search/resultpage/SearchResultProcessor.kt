package com.oblera.nmp.foundation.search.resultpage

import com.oblera.nmp.foundation.search.controller.UpdateUrlsAndReloadSearch
import com.oblera.nmp.foundation.search.data.SearchResults
import com.oblera.nmp.foundation.search.data.ServerResult
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import no.ralrizo.search.commons.SearchKey

/** How a result page loads its search: the first page, the next ones, and a new search. */
interface SearchResultProcessor {
    fun loadNewSearch()

    fun loadRequest(loadNextPage: Boolean)

    /** Takes a page of results; null clears them. */
    fun onSearchSuccess(newResults: SearchResults?)

    fun onLoadMoreData()

    fun createSearchDisposable(
        loadNextPage: Boolean,
        results: SearchResults?,
        onSuccess: Consumer<ServerResult>,
        onFailure: Consumer<Throwable>,
    ): Disposable

    fun handleNewSearchEvent(event: UpdateUrlsAndReloadSearch)

    /** Whether the search is one of the user's last searches. */
    fun isHistoricSearch(searchKey: SearchKey, params: Map<String, List<String>>): Boolean
}
