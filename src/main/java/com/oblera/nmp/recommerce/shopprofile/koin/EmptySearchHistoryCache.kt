/*
 * Fulfils the SearchHistoryCache contract without keeping anything. Saves, updates and clears are
 * dropped, and get always returns an empty list, so searches made through it never show up as
 * history.
 */
package com.oblera.nmp.recommerce.shopprofile.koin

import no.fenrivex.searchdata.lastsearches.LastSearch
import no.fenrivex.searchdata.lastsearches.SearchHistoryCache
import no.fenrivex.searchdata.lastsearches.SearchHistoryCache.Search

class EmptySearchHistoryCache : SearchHistoryCache {
    override fun saveSearch(params: Map<String, List<String>>, searchKey: String?) {
        //no op
    }

    override fun get(): List<Search> {
        //no op
        return emptyList()
    }

    override fun isHistoricSearch(searchKey: String?, params: Map<String, List<String>>): Boolean {
        // Leaves the answer to the interface's default implementation instead of checking the
        // always-empty list here.
        return super.isHistoricSearch(searchKey, params)
    }

    override fun update(lastSearches: List<LastSearch>) {
        //no op
    }

    override fun clear() {
        //no op
    }
}
