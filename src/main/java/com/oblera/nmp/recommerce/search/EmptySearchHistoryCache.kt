package com.oblera.nmp.recommerce.search

import no.fenrivex.searchdata.lastsearches.LastSearch
import no.fenrivex.searchdata.lastsearches.SearchHistoryCache

/**
 * Search history cache that keeps nothing: it always returns an empty history and ignores writes.
 */
class EmptySearchHistoryCache : SearchHistoryCache {

    override fun get(): List<SearchHistoryCache.Search> =
        emptyList()

    /**
     * Nothing is ever stored, so there is nothing to clear.
     */
    override fun clear() {}
    override fun update(lastSearches: List<LastSearch>) {}
    /**
     * Discards the search, so later get() calls still return an empty list.
     */
    override fun saveSearch(params: Map<String, List<String>>, searchKey: String?) {}
}
