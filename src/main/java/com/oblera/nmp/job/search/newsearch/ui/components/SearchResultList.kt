package com.oblera.nmp.job.search.newsearch.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.oblera.nmp.foundation.advertising.banners.ui.BannerPool
import com.oblera.nmp.foundation.search.searchresults.BannerCell
import com.oblera.nmp.foundation.search.ui.cell.Cell
import com.oblera.nmp.foundation.search.ui.cell.SearchQuestCell
import com.oblera.nmp.warp.NMPTheme
import org.koin.core.context.GlobalContext

/**
 * Search results list showing job cards and banners, with optional headers.
 * Calls [onLoadMore] when the user scrolls close to the end of the list.
 *
 * @param isLoadingMore Whether more items are currently being loaded; shows a loading item at the bottom.
 */
@Composable
fun SearchResultList(
    cells: List<Cell>,
    onItemClick: (Long) -> Unit,
    onItemView: (Long) -> Unit,
    onLoadMore: () -> Unit,
    isLoadingMore: Boolean,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    listState: LazyListState = rememberLazyListState(),
    searchHeader: (@Composable () -> Unit)? = null,
    legalInfoBanner: (@Composable () -> Unit)? = null,
) {
    SearchResultListView(
        cells = cells,
        onItemClick = onItemClick,
        onItemView = onItemView,
        onLoadMore = onLoadMore,
        isLoadingMore = isLoadingMore,
        modifier = modifier,
        listState = listState,
        contentPadding = contentPadding,
        searchHeader = searchHeader,
        legalInfoBanner = legalInfoBanner,
    )
}

@Composable
private fun SearchResultListView(
    cells: List<Cell>,
    onItemClick: (Long) -> Unit,
    onItemView: (Long) -> Unit,
    onLoadMore: () -> Unit,
    isLoadingMore: Boolean,
    modifier: Modifier = Modifier,
    listState: LazyListState = rememberLazyListState(),
    contentPadding: PaddingValues = PaddingValues(0.dp),
    searchHeader: (@Composable () -> Unit)? = null,
    legalInfoBanner: (@Composable () -> Unit)? = null,
) {
    // True when the last visible item is within the last three items of the list
    val shouldLoadMore by remember(isLoadingMore) {
        // Recomputed on each layout change, but readers are only notified when the boolean result
        // changes.
        derivedStateOf {
            val lastVisibleItem = listState.layoutInfo.visibleItemsInfo.lastOrNull()
            // This count covers every LazyColumn item, including header, legal banner and loading
            // rows. With a header and 20 cells it is 21, so loading starts once index 18 is
            // visible.
            val totalItemsCount = listState.layoutInfo.totalItemsCount
            lastVisibleItem != null &&
                lastVisibleItem.index >= totalItemsCount - 3 &&
                !isLoadingMore &&
                totalItemsCount > 0
        }
    }

    // Keyed on the boolean, so onLoadMore runs once each time shouldLoadMore turns true, not on
    // every scroll frame while it stays true.
    LaunchedEffect(shouldLoadMore) {
        if (shouldLoadMore) {
            onLoadMore()
        }
    }

    LazyColumn(
        modifier = modifier.fillMaxSize(),
        state = listState,
        contentPadding = contentPadding,
        verticalArrangement = Arrangement.spacedBy(0.dp),
    ) {
        // Add search header as first item of the list (it will scroll away)
        if (searchHeader != null) {
            // Fixed keys cannot clash with the "cell_" and "banner_" prefixed keys used for cells.
            item(key = "search_header") {
                searchHeader()
            }
        }

        if (legalInfoBanner != null) {
            item(key = "legal_header") {
                legalInfoBanner()
            }
        }

        // Keys combine the ad id with the cell's position, so equal cells still get unique keys
        itemsIndexed(
            items = cells,
            key = { index, cell ->
                when (cell) {
                    is BannerCell -> "banner_$index"
                    else -> "cell_${cell.adId}_$index"
                }
            },
        ) { index, cell ->
            when (cell) {
                is SearchQuestCell -> {
                    val context = LocalContext.current
                    val item = cell.toSearchResultComposeItem(context)

                    // Runs when the item enters composition. Items scrolled out are disposed, so
                    // scrolling back reports the same adId again.
                    LaunchedEffect(cell.adId) {
                        onItemView(cell.adId)
                    }

                    JobSearchResultItem(
                        item = item,
                        onClick = { onItemClick(cell.adId) },
                    )
                }

                is BannerCell -> {
                    // The position is within cells, not within the LazyColumn, so the header rows
                    // are not counted.
                    // Looked up once while this item stays composed; it is looked up again after
                    // the item is disposed and recreated.
                    val pool: BannerPool = remember {
                        GlobalContext.get().scopeRegistry.rootScope.get()
                    }

                    BannerCellComposable(
                        bannerCell = cell,
                        position = index,
                        bannerPool = pool,
                    )
                }

                else -> Unit
            }
        }

        // Show loading indicator at the bottom if loading more items
        if (isLoadingMore) {
            item(key = "loading_more") {
                LoadingMoreIndicator()
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
fun SearchResultListPreview() {
    NMPTheme {
    }
}
