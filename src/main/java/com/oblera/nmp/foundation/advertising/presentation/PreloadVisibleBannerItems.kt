/*
 * Preloads advertising banners for the items around the visible window of a Compose lazy list,
 * lazy grid or staggered grid. Each public wrapper supplies a function that turns its layout state
 * into the lowest and highest visible item indices, then delegates to
 * PreloadVisibleBannersInternal. That function watches the range through a snapshot flow, widens
 * it by preloadRangeCount on both sides, and calls BannerPool.preload for every in-bounds item
 * whose extractor returns advertising data.
 */
package com.oblera.nmp.foundation.advertising.presentation

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import com.oblera.nmp.foundation.advertising.banners.model.AdvertisingData
import com.oblera.nmp.foundation.advertising.banners.ui.BannerPool
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull

@Composable
fun <T> PreloadVisibleBannersForLazyList(
    items: List<T>,
    scrollState: LazyListState,
    advertisingBannerPool: BannerPool,
    extractAdvertisingData: (T) -> AdvertisingData?,
    preloadRangeCount: Int = 20
) {
    // The first and last entries of visibleItemsInfo are taken as the range bounds, which relies
    // on the list reporting its visible items in index order.
    PreloadVisibleBannersInternal(
        items = items,
        scrollState = scrollState,
        advertisingBannerPool = advertisingBannerPool,
        extractAdvertisingData = extractAdvertisingData,
        visibleRangeProvider = { state ->
            val visibleItems = state.layoutInfo.visibleItemsInfo
            val start: Int? = visibleItems.firstOrNull()?.index
            val end: Int? = visibleItems.lastOrNull()?.index

            if (start != null && end != null) {
                // With no visible items, for example before the first layout or for an empty list,
                // the provider yields null, and the internal flow drops it instead of preloading.
                start to end
            } else null
        },
        preloadRangeCount = preloadRangeCount
    )
}

@Composable
fun <T> PreloadVisibleBannersForLazyGrid(
    items: List<T>,
    scrollState: LazyGridState,
    advertisingBannerPool: BannerPool,
    extractAdvertisingData: (T) -> AdvertisingData?,
    preloadRangeCount: Int = 20
) {
    // Grids take the minimum and maximum index rather than the first and last entry, so the range
    // does not depend on the order of visibleItemsInfo.
    PreloadVisibleBannersInternal(
        items = items,
        scrollState = scrollState,
        advertisingBannerPool = advertisingBannerPool,
        extractAdvertisingData = extractAdvertisingData,
        visibleRangeProvider = { state ->
            val visibleItems = state.layoutInfo.visibleItemsInfo
            val start = visibleItems.minByOrNull { it.index }?.index
            val end = visibleItems.maxByOrNull { it.index }?.index

            if (start != null && end != null) {
                start to end
            } else null
        },
        preloadRangeCount = preloadRangeCount
    )
}

@Composable
fun <T> PreloadVisibleBannersForStaggeredGrid(
    items: List<T>,
    scrollState: LazyStaggeredGridState,
    advertisingBannerPool: BannerPool,
    extractAdvertisingData: (T) -> AdvertisingData?,
    preloadRangeCount: Int = 20
) {
    // Same bounds logic as the grid; the staggered layout's visible items are likewise reduced to
    // their smallest and largest index.
    PreloadVisibleBannersInternal(
        items = items,
        scrollState = scrollState,
        advertisingBannerPool = advertisingBannerPool,
        extractAdvertisingData = extractAdvertisingData,
        visibleRangeProvider = { state ->
            val visibleItems = state.layoutInfo.visibleItemsInfo
            val start = visibleItems.minByOrNull { it.index }?.index
            val end = visibleItems.maxByOrNull { it.index }?.index

            if (start != null && end != null) {
                start to end
            } else null
        },
        preloadRangeCount = preloadRangeCount
    )
}

/**
 * Primarily meant to provide easy integration with unique lazy layouts.
 * Prefer using [PreloadVisibleBannersForLazyList], [PreloadVisibleBannersForLazyGrid], and, [PreloadVisibleBannersForStaggeredGrid]
 */
@Composable
fun <T, TScrollState> PreloadVisibleBannersInternal(
    items: List<T>,
    scrollState: TScrollState,
    advertisingBannerPool: BannerPool,
    extractAdvertisingData: (T) -> AdvertisingData?,
    visibleRangeProvider: (TScrollState) -> Pair<Int, Int>?,
    preloadRangeCount: Int = 20
) {
    // Restarts when the scroll state or the items change, so a grown or replaced list gets its new
    // in-range items preloaded. A new run also resets distinctUntilChanged, so the current range
    // is preloaded again.
    LaunchedEffect(scrollState, items) {
        // The block is re-run whenever snapshot state read by the provider changes, here the
        // layout info of the scroll state, so scrolling produces new ranges.
        snapshotFlow {
            // Track only changes of the visible range
            visibleRangeProvider(scrollState)
        }.filterNotNull()
            .distinctUntilChanged()
            .collect { (visibleStart, visibleEnd) ->
                // Calculate the new range to preload
                val preloadStart = (visibleStart - preloadRangeCount).coerceAtLeast(0)
                // Example: visible 5..9 with the default count of 20 gives preloadStart 0 (clamped
                // from -15) and preloadEnd 29, so indices 0 to 29 are considered.
                val preloadEnd = visibleEnd + preloadRangeCount
                // Load banners for the current range; indices past the end are skipped
                (preloadStart..preloadEnd).forEach { index ->
                    val item = items.getOrNull(index) ?: return@forEach
                    // Items for which the extractor returns null are skipped without a preload
                    // call.
                    val data = extractAdvertisingData(item)
                    data?.let {
                        // The absolute list index is passed as itemNumber, so the same item keeps
                        // the same number across repeated ranges.
                        advertisingBannerPool.preload(itemNumber = index, advertisingData = it)
                    }
                }
            }
    }
}
