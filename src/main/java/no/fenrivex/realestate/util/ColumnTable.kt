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

/**
 * A grid of [items], [columns] to a row, the columns sharing the width evenly and the rows [verticalSpacing] apart.
 * [content] draws one item in the modifier that gives its cell's width.
 */
@Composable
@JvmName("ColumnTableGrid")
fun <T> ColumnTable(
    modifier: Modifier = Modifier,
    items: List<T>,
    columns: Int,
    verticalSpacing: Dp,
    content: @Composable (Modifier, T) -> Unit,
) {
    Column(modifier = modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(verticalSpacing)) {
        items.chunked(columns).forEach { row ->
            Row(modifier = Modifier.fillMaxWidth()) {
                row.forEach { item -> content(Modifier.weight(1f), item) }
                // A last row with fewer items keeps each cell at one column's width.
                repeat(columns - row.size) { Box(modifier = Modifier.weight(1f)) }
            }
        }
    }
}
