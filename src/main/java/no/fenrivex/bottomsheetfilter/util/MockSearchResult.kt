/*
 * Builds a SearchResult from the given filters and search key. Everything else in it is empty or
 * zero, and it has no ads and no smart picks.
 */
package no.fenrivex.bottomsheetfilter.util

import no.ralrizo.search.SearchKey
import no.ralrizo.search.Vertical
import no.ralrizo.search.quest.Descriptions
import no.ralrizo.search.quest.MetaData
import no.ralrizo.search.quest.PagingInfo
import no.ralrizo.search.quest.ResultSize
import no.ralrizo.search.quest.SearchResult
import no.ralrizo.search.quest.filter.Filter
import java.util.UUID

/**
 * The vertical defaults to the search key's own vertical, so a caller passes it only to give the
 * metadata a vertical that differs from the key's.
 */
fun createMockSearchResult(
    filters: List<Filter>,
    searchKey: SearchKey,
    vertical: Vertical = searchKey.vertical
): SearchResult {
    // Each call draws a new random syncKey and stamps the current time, so results built from
    // equal arguments still differ in their metadata.
    return SearchResult(
        ads = listOf(),
        filters = filters,
        metadata = MetaData(
            valueSuggestions = mapOf(),
            searchkey = searchKey,
            listOfOriginalFilters = listOf(),
            listOfOriginalFiltersSize = 0,
            resultSetKey = 0,
            resultSize = 0,
            queryTime = 0L,
            resultSizeInfo = ResultSize(0, 0),
            page = PagingInfo("", 0, 0),
            url = "",
            isExceedingSlow = false,
            searchmode = "",
            vertical = vertical,
            withoutSimilarSearchTitle = "",
            withoutSimilarSearchDescription = "",
            descriptions = Descriptions("title", searchKey = "searchKey", vertical = "vertical"),
            syncKey = UUID.randomUUID(),
            timeGenerated = System.currentTimeMillis()
        ),
        smartPicks = null
    )
}
