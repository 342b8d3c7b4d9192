/*
 * Shows a pill filter group: a title with the selected count and a clear action, then the pills
 * clipped to three rows unless expanded, then a divider. Each layout pass measures the pills at
 * unlimited height and stores whether they overflow in state. Composition reads that flag to
 * choose between the expand button and a spacer. The expanded flag survives recreation through
 * rememberSaveable, but the overflow flag is recomputed.
 */
package no.fenrivex.fashion.composables.filters.pill

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.platform.LocalDensity
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.fashion.composables.filters.FilterTitle
import no.fenrivex.fashion.composables.filters.list.FilterExpandButton
import no.fenrivex.fashion.model.ui.FilterValueUi

private const val MAX_COLLAPSED_ROWS = 3

@Composable
fun PillFilters(
    title: String,
    clearLabel: String?,
    filters: List<FilterValueUi>,
    onToggle: (FilterValueUi) -> Unit,
    onClearFilters: (List<FilterValueUi>) -> Unit,
) {
    val expanded = rememberSaveable { mutableStateOf(false) }
    var isOverflowing by remember { mutableStateOf(false) }

    val spacing = WarpTheme.dimensions.space1

    // Three pill rows plus two gaps between them. For example, a 32dp pill height and 4dp spacing
    // give 104dp, converted to whole pixels for comparison with measured heights.
    val maxCollapsedPx: Int = with(LocalDensity.current) {
        (pillHeight * MAX_COLLAPSED_ROWS + spacing * 2).roundToPx()
    }

    val selectedFilterCount = filters.count { it.selected }

    val modifier =
        Modifier
            .fillMaxWidth()
            .clipToBounds()

    FilterTitle(
        title = title,
        actionText = clearLabel,
        count = selectedFilterCount,
        onAction = { onClearFilters(filters) },
    )

    SubcomposeLayout(modifier) { constraints ->
        // Measure the pills without a height limit to find out whether they overflow the collapsed height
        val contentPlaceable = subcompose("pills") {
            PillList(filters = filters, onToggle = onToggle)
        }.first().measure(constraints.copy(maxHeight = Int.MAX_VALUE))

        // Writing state during measurement triggers recomposition, which lets the button-or-spacer
        // choice below follow the measured result.
        isOverflowing = contentPlaceable.height > maxCollapsedPx

        // Groups that fit keep their natural height instead of being stretched to the collapsed
        // maximum.
        val finalHeight = if (expanded.value || !isOverflowing) {
            contentPlaceable.height
        } else {
            maxCollapsedPx
        }
        layout(
            width = contentPlaceable.width,
            height = finalHeight,
        ) {
            // Content is placed at the top, so clipToBounds hides only the rows below the
            // collapsed height.
            contentPlaceable.place(0, 0)
        }
    }

    // The button stays while expanded, even if the content no longer overflows, so the user can
    // still collapse it.
    if (isOverflowing || expanded.value) {
        FilterExpandButton(
            onClick = { expanded.value = !expanded.value },
            expanded = expanded,
        )
    } else {
        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space2))
    }

    HorizontalDivider()
}
