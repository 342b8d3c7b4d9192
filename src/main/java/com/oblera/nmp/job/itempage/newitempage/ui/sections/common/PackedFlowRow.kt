/*
 * Lays out children in wrapped rows and packs them first-fit, so narrower items fill space left on
 * earlier rows instead of keeping source order. Children are measured once and ordered, with a
 * preserved prefix followed by the rest widest first. They are then assigned by index to Line
 * records, and an optional locked last child is packed after the others. When a row limit is
 * exceeded, later rows are dropped and a clickable see-more text is fitted onto the last kept row,
 * evicting trailing items if needed. Clicking it sets the remembered expanded flag, which removes
 * both the limit and the text on the next composition.
 */
package com.oblera.nmp.job.itempage.newitempage.ui.sections.common

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.oblera.nmp.job.itempage.R
import com.oblera.nmp.warp.theme.WarpTheme

@Composable
fun PackedFlowRow(
    modifier: Modifier = Modifier,
    horizontalSpacing: Dp = 0.dp,
    verticalSpacing: Dp = 0.dp,
    lockLast: Boolean = false,
    maxRows: Int? = null,
    excludeFromSorting: Int = 0,
    content: @Composable () -> Unit,
) {
    // Only the see-more click writes this flag, and it only sets it to true, so once expanded the
    // row stays expanded for the life of this composition.
    val expanded = remember { mutableStateOf(false) }
    val resolvedMaxRows = if (expanded.value) null else maxRows

    // resolvedMaxRows is a key, so toggling expanded also rebuilds the policy.
    val measurePolicy = remember(horizontalSpacing, verticalSpacing, resolvedMaxRows, lockLast, excludeFromSorting) {
        object : MeasurePolicy {
            override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
                if (measurables.isEmpty()) return layout(0, 0) {}

                val horizontalPx = horizontalSpacing.roundToPx()
                val verticalPx = verticalSpacing.roundToPx()
                val maxWidth = constraints.maxWidth.coerceAtLeast(0)
                val looseConstraints = constraints.copy(minWidth = 0, minHeight = 0)

                // When collapsed with a limit, the Layout content below appends the see-more Text
                // last, so the final measurable is split off here and never packed as an item.
                val seeMoreMeasurable = if (resolvedMaxRows != null && !expanded.value) measurables.lastOrNull() else null
                val itemsMeasurables = if (resolvedMaxRows != null && !expanded.value) measurables.dropLast(1) else measurables

                // A single item is never locked; it is packed as an ordinary core item.
                val lockedAndCore = if (lockLast && itemsMeasurables.size > 1) {
                    val locked = itemsMeasurables.lastOrNull()
                    val core = itemsMeasurables.dropLast(1)
                    core to locked
                } else {
                    itemsMeasurables to null
                }
                val coreMeasurables = lockedAndCore.first
                val lockedMeasurable = lockedAndCore.second

                // Loose constraints drop minimums but keep maxWidth, so each measured item is at
                // most maxWidth wide.
                val coreItems = coreMeasurables.map { it.measure(looseConstraints) }
                val lockedPlaceable: Placeable? = lockedMeasurable?.measure(looseConstraints)
                val seeMorePlaceable: Placeable? = seeMoreMeasurable?.measure(looseConstraints)

                val lines = mutableListOf<Line>()
    // sortedByDescending is stable, so equal widths keep source order. Example: excludeFromSorting
    // 1 with widths [50, 30, 90, 60] gives order [0, 2, 3, 1].
    val splitIndex = excludeFromSorting.coerceAtMost(coreItems.size)
    val preservedIndices = (0 until splitIndex).toList()
    val sortableIndices = (splitIndex until coreItems.size)
        .map { it to coreItems[it] }
        .sortedByDescending { (_, p) -> p.width }
        .map { (idx, _) -> idx }
    val sortingOrder = preservedIndices + sortableIndices

    fun fitsInLine(line: Line, placeable: Placeable): Boolean {
        // The first item on a line needs no leading gap.
        return if (line.items.isEmpty()) placeable.width <= maxWidth else line.width + horizontalPx + placeable.width <= maxWidth
    }

    // First-fit pass. With maxWidth 160 and gap 10, the order [0, 2, 3, 1] gives line A [0 (50), 2
    // (90)] at 150. Item 3 (60) opens line B. Item 1 (30) skips A (190) and joins B at 100.
    for (idx in sortingOrder) {
        val p = coreItems[idx]
        var placed = false
        for (line in lines) {
            if (fitsInLine(line, p)) {
                if (line.items.isNotEmpty()) line.width += horizontalPx
                line.items.add(idx)
                line.width += p.width
                line.height = maxOf(line.height, p.height)
                placed = true
                break
            }
        }
        if (!placed) {
            // A new line starts whenever no existing line has room, including for an item as wide
            // as maxWidth.
            lines.add(Line(items = mutableListOf(idx), width = p.width, height = p.height))
        }
    }

                // Place the locked last element in the first line it fits into, or on a new line otherwise
                if (lockedPlaceable != null) {
                    val lastLine = lines.firstOrNull { line ->
                        fitsInLine(line, lockedPlaceable)
                    }
                    if (lastLine == null) {
                        // coreItems.size is used as the locked item's index, one past every core
                        // index; placement resolves it through the final else branch.
                        lines.add(Line(items = mutableListOf(coreItems.size), width = lockedPlaceable.width, height = lockedPlaceable.height))
                    } else {
                        if (lastLine.items.isNotEmpty()) lastLine.width += horizontalPx
                        lastLine.items.add(coreItems.size)
                        lastLine.width += lockedPlaceable.width
                        lastLine.height = maxOf(lastLine.height, lockedPlaceable.height)
                    }
                }

                // If we have more rows than limit, cut to limit and append "see more" at the end of last visible line, removing trailing elements if needed
                val finalLines = if (resolvedMaxRows != null && lines.size > resolvedMaxRows) {
                    // take yields exactly resolvedMaxRows lines here because lines.size exceeds
                    // it.
                    val cut = lines.take(resolvedMaxRows).toMutableList()
                    if (seeMorePlaceable != null && cut.size >= resolvedMaxRows) {
                        val lastLine = cut[resolvedMaxRows - 1]
                        val requiredGap = if (lastLine.items.isNotEmpty()) horizontalPx else 0
                        val seeMoreWidth = seeMorePlaceable.width + requiredGap
                        // Example: maxWidth 300 and gap 8, last line [120, 100] at 228 with
                        // see-more 80. Since 228 + 88 = 316, the 100 is removed, leaving 120, and
                        // 120 + 88 fits. Evicted items are dropped, not moved to another line.
                        while (lastLine.items.isNotEmpty() && lastLine.width + seeMoreWidth > maxWidth) {
                            val removedIndex = lastLine.items.removeLastOrNull() ?: break
                            // A non-core index can only be the locked item, so its width comes
                            // from lockedPlaceable.
                            val removedWidth = when {
                                removedIndex in coreItems.indices -> coreItems[removedIndex].width
                                lockedPlaceable != null -> lockedPlaceable.width
                                else -> 0
                            }
                            lastLine.width -= removedWidth
                            // Removes the gap that preceded the evicted item, unless it was the
                            // line's only item.
                            if (lastLine.items.isNotEmpty()) lastLine.width -= horizontalPx
                        }
                        if (lastLine.items.isNotEmpty()) lastLine.width += horizontalPx
                        // -1 marks the see-more slot for the placement pass.
                        lastLine.items.add(-1)
                        lastLine.width += seeMorePlaceable.width
                        lastLine.height = maxOf(lastLine.height, seeMorePlaceable.height)
                    }
                    cut
                } else {
                    lines
                }

                // Vertical gaps go between lines only, not after the last one.
                val totalHeight = finalLines.mapIndexed { index, line ->
                    line.height + if (index < finalLines.size - 1) verticalPx else 0
                }.sum()

                // The layout always claims the full maxWidth. If the limit is not exceeded, the
                // see-more text is measured but never placed, so it is not shown.
                return layout(maxWidth, totalHeight) {
                    var y = 0
                    finalLines.forEach { line ->
                        var x = 0
                        line.items.forEach { idx ->
                            val placeable = when {
                                idx == -1 -> seeMorePlaceable
                                idx in coreItems.indices -> coreItems[idx]
                                else -> lockedPlaceable
                            }
                            // Items are top-aligned within their line; placeRelative mirrors x in
                            // right-to-left layouts.
                            placeable?.placeRelative(x, y)
                            x += (placeable?.width ?: 0) + horizontalPx
                        }
                        y += line.height + verticalPx
                    }
                }
            }
        }
    }

    // Child order matters: the see-more Text is emitted after content so the measure policy finds
    // it as the last measurable.
    Layout(
        content = {
            content()
            if (resolvedMaxRows != null && !expanded.value) {
                Text(
                    text = stringResource(R.string.job_item_see_more),
                    modifier = Modifier
                        .padding(top = WarpTheme.dimensions.space1)
                        .clickable { expanded.value = true },
                    color = WarpTheme.colors.text.link,
                    style = WarpTheme.typography.detailStrong,
                )
            }
        },
        modifier = modifier,
        measurePolicy = measurePolicy,
    )
}
