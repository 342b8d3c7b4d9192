package no.fenrivex.realestate.util

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

/**
 * A table of [items], one row a pair: the pair's first in column 0, its second in column 1, the
 * [columns] sharing the width evenly and the rows [paddingBetween] apart. [content] draws one cell
 * from its value and its column.
 */
@Composable
fun <T> ColumnTable(
    modifier: Modifier = Modifier,
    items: List<Pair<T, T>>,
    columns: Int,
    paddingBetween: Dp,
    content: @Composable (T, Int) -> Unit,
) {
    Column(modifier = modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(paddingBetween)) {
        items.forEach { (first, second) ->
            Row(modifier = Modifier.fillMaxWidth()) {
                listOf(first, second).take(columns).forEachIndexed { column, value ->
                    Box(modifier = Modifier.weight(1f)) { content(value, column) }
                }
            }
        }
    }
}
