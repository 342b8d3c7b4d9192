/*
 * Shows search results in a Compose grid that mixes foundation items, including banners, with
 * recommerce listings, and reports which listings are at least 75% visible and when the user nears
 * the end. Per-item visibility callbacks add entries to and remove them from a snapshot map. One
 * flow collects that map's key set, drops repeats and passes it to the latest tracking callback. A
 * second flow watches the grid layout and calls onLoadMore each time shouldLoadMore turns from
 * false to true. toVisibleItemData builds the tracking data and shouldLoadMore sets the paging
 * threshold.
 */
package com.oblera.nmp.recommerce.search.list

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import com.oblera.nmp.foundation.advertising.presentation.PreloadVisibleBannersForLazyGrid
import com.oblera.nmp.foundation.advertising.presentation.rememberAdvertisingBannerPool
import com.oblera.nmp.foundation.search.list.FoundationSearchItemRenderer
import com.oblera.nmp.foundation.search.list.FoundationSearchResultItem
import com.oblera.nmp.foundation.search.list.SearchResultItem
import com.oblera.nmp.foundation.shared.utils.isVisiblePercentage
import com.oblera.nmp.recommerce.search.compose.RecommerceSearchResultItemRenderer
import com.oblera.nmp.recommerce.search.tracking.VisibleItemData
import com.oblera.nmp.warp.components.WarpSpinner
import com.oblera.nmp.warp.theme.WarpTheme
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import no.fenrivex.dna.R

@Composable
public fun RecommerceSearchResultList(
    modifier: Modifier = Modifier,
    items: List<SearchResultItem>,
    columns: Int = 1,
    onItemClicked: (adId: String) -> Unit,
    isLoading: Boolean = false,
    onLoadMore: () -> Unit = {},
    onVisibleItemsChanged: (Set<VisibleItemData>) -> Unit = {},
    contentPadding: PaddingValues = PaddingValues(horizontal = 0.dp, vertical = 0.dp),
    state: LazyGridState = rememberLazyGridState(),
    foundationRenderer: FoundationSearchItemRenderer,
) {
    // Added to the grid's bottom padding so the last row can scroll clear of the bottom bar.
    val bottomPadding = dimensionResource(R.dimen.bottom_bar_height)
    // A snapshot map's keys as the visible set (this Compose runtime has no snapshot set).
    val visibleItems = remember { mutableStateMapOf<VisibleItemData, Unit>() }
    // Tied to the grid state and shared by the banner preloader and the foundation renderer, so
    // both work from the same pool.
    val advertisingBannerPool = rememberAdvertisingBannerPool(state = state)
    // The collector below runs once for the whole composition, so it reads the newest callback
    // through this holder rather than keeping the first lambda.
    val currentOnVisibleItemsChanged = rememberUpdatedState(onVisibleItemsChanged)

    // Empties the visible set whenever a different items list arrives, so entries from earlier
    // results are not reported again; entries come back only through the items' visibility
    // callbacks.
    LaunchedEffect(items) {
        visibleItems.clear()
    }

    // toSet copies the keys so each emission is a value that can be compared; if an item is added
    // and then removed between two reads, no new set is sent.
    LaunchedEffect(Unit) {
        snapshotFlow { visibleItems.keys.toSet() }
            .distinctUntilChanged()
            .collect { visible -> currentOnVisibleItemsChanged.value(visible) }
    }

    // Restarts only when a different grid state object is passed in.
    LaunchedEffect(state) {
        snapshotFlow {
            val totalItemsCount = state.layoutInfo.totalItemsCount
            // Falls back to -1 when nothing is laid out, which makes shouldLoadMore return false.
            val lastVisibleItem = state.layoutInfo.visibleItemsInfo.maxOfOrNull { it.index } ?: -1
            // With 50 items and last visible index 39, 50 - 1 - 39 = 10, which is at most 10, so
            // loading starts.
            shouldLoadMore(totalItemsCount, lastVisibleItem, 10)
        }
            .distinctUntilChanged()
            .filter { it }
            .collect {
                onLoadMore()
            }
    }

    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        // Only banner items yield advertising data; the extractor returns null for every other
        // item type.
        PreloadVisibleBannersForLazyGrid(
            items = items,
            scrollState = state,
            advertisingBannerPool = advertisingBannerPool,
            extractAdvertisingData = { item -> (item as? FoundationSearchResultItem.BannerItem)?.bannerData?.advertisingData },
        )

        // Horizontal padding comes from the theme; only the top and bottom of contentPadding are
        // used, and the bottom-bar height is added to the bottom.
        LazyVerticalGrid(
            columns = GridCells.Fixed(columns),
            modifier = Modifier
                .fillMaxSize()
                .nestedScroll(rememberNestedScrollInteropConnection()),
            state = state,
            contentPadding =
                PaddingValues(
                    start = WarpTheme.dimensions.space2,
                    top = contentPadding.calculateTopPadding(),
                    end = WarpTheme.dimensions.space2,
                    bottom = contentPadding.calculateBottomPadding() + bottomPadding,
                ),
            verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
            horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
        ) {
            // Per-item keys keep scroll position and remembered state attached to the right item,
            // and class-based content types limit composition reuse to items of the same kind.
            items(
                count = items.size,
                key = { index: Int -> items[index].key },
                span = { index: Int ->
                    if (items[index].isFullSpan) {
                        // A full-span item fills the whole row; with 2 columns, maxLineSpan is 2.
                        GridItemSpan(maxLineSpan)
                    } else {
                        GridItemSpan(1)
                    }
                },
                contentType = { index: Int -> items[index]::class },
            ) { index: Int ->
                when (val item = items[index]) {
                    is FoundationSearchResultItem -> {
                        foundationRenderer.Render(item, advertisingBannerPool, index)
                    }

                    is RecommerceSearchResultItem.ResultItem -> {
                        // Remembered per item so the same lambda is kept while the item is
                        // unchanged; listings whose adId is not numeric are never tracked.
                        val onVisibilityChanged: (Boolean) -> Unit =
                            remember(item) {
                                { isVisible: Boolean ->
                                    toVisibleItemData(item)?.let { visibleItemData ->
                                        if (isVisible) {
                                            // The map's Unit values make it act as a set, so
                                            // marking an item visible twice leaves one entry.
                                            visibleItems[visibleItemData] = Unit
                                        } else {
                                            visibleItems.remove(visibleItemData)
                                        }
                                    }
                                }
                            }
                        // The column count is passed as the view type, so the item layout follows
                        // the grid's column count.
                        RecommerceSearchResultItemRenderer(
                            modifier = Modifier.isVisiblePercentage(0.75f, onVisibilityChanged),
                            viewState = item.viewState,
                            rowConfig = item.rowConfig,
                            viewType = columns,
                            onItemClicked = onItemClicked,
                        )
                    }

                    is RecommerceSearchResultItem.EndOfSearchFeedItem -> {
                        // No visibility modifier is set here, so the end-of-feed item never enters
                        // the tracked set.
                        RecommerceSearchResultItemRenderer(
                            viewState = item.viewState,
                            rowConfig = item.rowConfig,
                            viewType = columns,
                            onItemClicked = onItemClicked,
                        )
                    }

                    else -> Unit
                }
            }
        }
        // Drawn after the grid inside the Box, so the spinner sits centred over the results.
        if (isLoading) {
            WarpSpinner(modifier = Modifier.align(Alignment.Center))
        }
    }
}

/**
 * Returns null when adId does not parse as a Long: "123" gives 123, and "abc" gives null, so that
 * item is not tracked.
 */
public fun toVisibleItemData(item: RecommerceSearchResultItem.ResultItem): VisibleItemData? =
    item.viewState.adId.toLongOrNull()?.let { adId ->
        VisibleItemData(
            adId = adId,
            title = item.viewState.heading,
        )
    }

/** True once at most [remainingUntilPreload] items are left after the last visible one. */
public fun shouldLoadMore(totalItemsCount: Int, lastVisibleIndex: Int, remainingUntilPreload: Int): Boolean =
    totalItemsCount > 0 && lastVisibleIndex >= 0 &&
        totalItemsCount - 1 - lastVisibleIndex <= remainingUntilPreload
