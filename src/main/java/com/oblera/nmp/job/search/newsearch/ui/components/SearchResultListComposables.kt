/*
 * Holds sample composables for the search result list: a loading row and a list with no cells.
 */
package com.oblera.nmp.job.search.newsearch.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import no.fenrivex.ui.components.compose.result.ComposeLoadingLayout

object SearchResultListComposables {
    /**
     * The LazyItemScope receiver lets this be used as an item inside a lazy list.
     */
    internal val loadingItem: @Composable (LazyItemScope.() -> Unit) = {
        ComposeLoadingLayout()
    }

    /**
     * Callbacks are no-ops and loading-more is off, so only the empty rendering appears.
     */
    internal val emptySearchResultList: @Composable () -> Unit = {
        SearchResultList(
            cells = emptyList(),
            onItemClick = { },
            onItemView = { },
            onLoadMore = { },
            isLoadingMore = false
        )
    }
}
