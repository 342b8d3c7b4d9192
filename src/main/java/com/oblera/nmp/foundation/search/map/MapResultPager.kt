/*
 * Shows search result cells in a horizontally swiping pager, reporting the current page index
 * through onPageChanged and turning a tap on a cell into onClick with that cell's ad id; the
 * caller owns the PagerState, so it can observe or drive scrolling.
 */
package com.oblera.nmp.foundation.search.map

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.unit.dp
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.PagerState
import com.oblera.nmp.foundation.search.ui.cell.Cell
import theme.FinnTheme

@OptIn(ExperimentalPagerApi::class)
@Composable
fun MapResultPager(
    resultItemContentProvider: MapResultItemContentProvider,
    searchResultItems: List<Cell>?,
    pagerState: PagerState,
    onPageChanged: (Int) -> Unit,
    onClick: (Long) -> Unit
) {
    // The effect restarts whenever a new onPageChanged lambda is passed; snapshotFlow emits the
    // current page at start and then on each change, so the initial page is reported too.
    LaunchedEffect(onPageChanged) {
        snapshotFlow { pagerState.currentPage }.collect {
            onPageChanged(it)
        }
    }
    // A null list renders no pager, while an empty list gives a pager with zero pages.
    searchResultItems?.let { results ->
        val padding = if (results.size > 1) {
            PaddingValues(horizontal = FinnTheme.dimensions.paddingMediumLarge)
        } else {
            PaddingValues(horizontal = FinnTheme.dimensions.paddingMedium)
        }
        HorizontalPager(
            count = results.size,
            state = pagerState,
            itemSpacing = 8.dp,
            contentPadding = padding
        ) { page ->
            val regularCell = results[page]
            resultItemContentProvider.GetMapLayout(regularCell) {
                // Looks up the ad id from the same page index as regularCell.
                onClick(results[page].adId)
            }
        }
    }
}
