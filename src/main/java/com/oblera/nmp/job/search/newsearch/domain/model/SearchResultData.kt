/*
 * Captures one job search response for the new page: from() reads the cells from JobSearchResults,
 * and the hit count, title and paging from its filter result's metadata.
 */
package com.oblera.nmp.job.search.newsearch.domain.model

import com.oblera.nmp.foundation.search.ui.cell.Cell
import no.ralrizo.search.SearchKey

/** One answer of the job search as the new search page applies it: its cells, hit count, paging and title. */
data class SearchResultData(
    val searchResults: JobSearchResults,
    val cells: List<Cell>,
    val totalHits: Int,
    val title: String?,
    val currentPage: Int,
    val hasMore: Boolean,
    val isInitialLoad: Boolean,
) {
    /**
     * Derived from the results rather than stored, so it always matches the results it came from.
     */
    val searchKey: SearchKey get() = searchResults.searchKey

    companion object {
        fun from(jobSearchResults: JobSearchResults, isFirstPage: Boolean): SearchResultData {
            val metadata = jobSearchResults.filterResult.metadata
            // hasMore compares the current page with the last one: page 3 of 5 gives true, and
            // page 5 of 5 gives false.
            return SearchResultData(
                searchResults = jobSearchResults,
                cells = jobSearchResults.cells,
                totalHits = metadata.resultSizeInfo.matchCount,
                title = metadata.descriptions?.title,
                currentPage = metadata.page.current,
                hasMore = metadata.page.current < metadata.page.last,
                isInitialLoad = isFirstPage,
            )
        }
    }
}
