/*
 * Fetches vehicle search pages: the first page from a search key and params, or a later page from
 * the current page number and paging parameter.
 */
package com.oblera.nmp.mobility.search.searchresults.domain

import com.oblera.nmp.foundation.search.data.SearchResultData
import no.ralrizo.search.SearchKey

/** The vehicle searches' pages. */
interface MobilitySearchRepository {
    suspend fun getSearchResults(searchKey: SearchKey, params: Map<String, List<String>>): SearchResultData

    suspend fun getSearchResultsNextPage(currentPage: Int, pagingParam: String, searchKey: SearchKey, params: Map<String, List<String>>): SearchResultData
}
