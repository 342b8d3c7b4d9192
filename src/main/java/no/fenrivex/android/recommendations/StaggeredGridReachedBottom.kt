package no.fenrivex.android.recommendations

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState

/**
 * True when the grid shows its last item (with [buffer] 1) and more than its first item, the
 * header: a grid that holds only its header has not reached its bottom.
 */
fun LazyStaggeredGridState.reachedBottom(buffer: Int = 1): Boolean {
    val lastVisibleItem = layoutInfo.visibleItemsInfo.lastOrNull()
    return lastVisibleItem != null && lastVisibleItem.index != 0 &&
        lastVisibleItem.index == layoutInfo.totalItemsCount - buffer
}
