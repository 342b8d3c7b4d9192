/*
 * Applies a successful next-page load. The page's raw results are merged into latestSearchResults,
 * or become it when none exist yet. The new cells are appended to state, and the paging fields and
 * total take the page's values.
 */
package com.oblera.nmp.job.search.newsearch.viewmodel

import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.job.search.newsearch.domain.model.SearchResultData
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.reduce

internal suspend fun JobNewSearchViewModel.runLoadMoreSuccess(
    syntax: SimpleSyntax<JobNewSearchState, JobNewSearchSideEffect>,
    searchResultData: SearchResultData,
) {
    NmpLog.d(syntax, "Load more successful: ${searchResultData.cells.size} new results")
    latestSearchResults = latestSearchResults?.mergeData(searchResultData.searchResults) ?: searchResultData.searchResults

    // Cells are appended, never replaced, so a page delivered twice shows its cells twice.
    // currentPage and totalHits are simply overwritten.
    syntax.reduce {
        // pagingParam is empty whenever hasMore is false, as on the no-more-results path.
        state.copy(
            isLoadingMore = false,
            currentPage = searchResultData.currentPage,
            hasMore = searchResultData.hasMore,
            pagingParam = if (searchResultData.hasMore) searchResultData.searchResults.pagingParam else "",
            // Append new cells to existing ones
            cells = state.cells + searchResultData.cells,
            totalHits = searchResultData.totalHits,
            error = null,
        )
    }
}
