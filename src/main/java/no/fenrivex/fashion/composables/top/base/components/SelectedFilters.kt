/*
 * Shows a horizontally scrolling strip of chips, one for each filter whose hasFiltered flag is
 * set. SelectedFiltersRow narrows the list and passes each item to FilterCategoryButton. The
 * button sends taps back through onOpenFilter with the tapped filter. FilterCountCircle draws the
 * optional count badge. Sizes, colours and text styles come from WarpTheme.
 */
package no.fenrivex.fashion.composables.top.base.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.fashion.model.ui.FilterUi

/**
 * Horizontal row which shows all active filters
 */
@Composable
fun SelectedFiltersRow(
    modifier: Modifier = Modifier,
    filters: List<FilterUi>,
    onOpenFilter: (FilterUi) -> Unit
) {
    // Only render when there is at least one filter selected
    val activeFilters = remember(filters) { filters.filter { it.hasFiltered } }
    // The active subset is recomputed only when the filters argument changes, because it is the
    // remember key. Returning here emits nothing, so neither padding nor an empty row takes up
    // space.
    if (activeFilters.isEmpty()) return

    LazyRow(
        modifier = modifier
            .fillMaxWidth()
            .padding(top = 0.dp, bottom = WarpTheme.dimensions.space2),
        contentPadding = PaddingValues(horizontal = WarpTheme.dimensions.space2, vertical = 0.dp),
        horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1)
    ) {
        // Items are keyed by id so each chip keeps its identity when filters are added or removed.
        // LazyRow rejects duplicate keys, so ids must be unique among active filters.
        items(activeFilters, key = { it.id }) { filter ->
            FilterCategoryButton(
                title = filter.name,
                count = filter.selectedCount,
                onClick = { onOpenFilter(filter) }
            )
        }
    }
}

/**
 * A chip whose whole surface is the click target. It shows a caption-style title and, when count
 * is positive, a count badge after it.
 */
@Composable
internal fun FilterCategoryButton(
    title: String,
    count: Int, // total selected for this category
    onClick: () -> Unit,
) {
    // One shape is shared by clip and Surface, so the click ripple stays inside the same rounded
    // outline as the drawn background.
    val shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius4)

    // clip is applied before clickable, which keeps the ripple within the rounded corners rather
    // than the rectangular bounds.
    Surface(
        modifier = Modifier
            .height(WarpTheme.dimensions.space4)
            .clip(shape)
            .clickable(onClick = onClick)
            .focusable(),
        color = WarpTheme.colors.background.subtle,
        shape = shape,
    ) {
        Row(
            modifier = Modifier
                .padding(horizontal = WarpTheme.dimensions.space1, vertical = 0.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            WarpText(
                text = title,
                warpStyle = WarpTextStyle.CaptionStrong,
                color = WarpTheme.colors.text.default
            )
            // A count of zero or less hides both the spacer and the badge. For example, count 0
            // shows only the title, while count 3 shows the title, a small gap and "3".
            if (count > 0) {
                Spacer(modifier = Modifier.width(WarpTheme.dimensions.space05))
                FilterCountCircle(count = count)
            }
        }
    }
}

/**
 * RoundedCornerShape(50) means 50 percent corners, which makes the square box a circle. Callers
 * can override the default fill colour.
 */
@Composable
fun FilterCountCircle(count: Int, color: Color = WarpTheme.colors.background.default) {
    Box(
        modifier = Modifier
            .size(WarpTheme.dimensions.space25)
            .clip(RoundedCornerShape(50))
            .background(color),
        contentAlignment = Alignment.Center
    ) {
        // The number is shown as its plain decimal string, with no cap or abbreviation.
        WarpText(
            text = "$count",
            color = WarpTheme.colors.text.subtle,
            warpStyle = WarpTextStyle.Detail,
            textAlign = TextAlign.Center
        )
    }
}
