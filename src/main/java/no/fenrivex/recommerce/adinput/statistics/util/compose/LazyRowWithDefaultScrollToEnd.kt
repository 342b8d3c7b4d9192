/*
 * Shows items in a horizontal lazy row that jumps to the last item on first composition and
 * whenever the item count changes.
 */
package no.fenrivex.recommerce.adinput.statistics.util.compose

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier

@Composable
fun <T> LazyRowWithDefaultScrollToEnd(
    modifier: Modifier = Modifier,
    items: List<T>,
    listState: LazyListState,
    itemContent: @Composable (T, Int) -> Unit
) {
    // Keyed on size alone, so content changes of equal length keep the current scroll.
    LaunchedEffect(items.size) {
        listState.scrollToItem(items.size - 1)
    }
    LazyRow(modifier = modifier, state = listState) {
        items(items.size) { index -> itemContent(items[index], index) }
    }
}
