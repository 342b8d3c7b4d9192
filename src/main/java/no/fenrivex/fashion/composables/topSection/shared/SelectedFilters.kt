/*
 * Renders a horizontally scrolling strip of rounded filter chips, one per FilterUi, each showing
 * the filter's name and, when its selected count is positive, a small circular badge with that
 * count. SelectedFiltersRow turns the list into FilterCategoryButton chips and passes each tap to
 * onOpenFilter with the tapped filter. FilterCountCircle draws the badge; it is public and takes
 * its background colour as a parameter.
 */
package no.fenrivex.fashion.composables.topSection.shared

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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.fashion.model.ui.FilterUi

@Composable
fun SelectedFiltersRow(
    modifier: Modifier = Modifier,
    selectedFilters: List<FilterUi>,
    onOpenFilter: (FilterUi) -> Unit
) {
    LazyRow(
        modifier = modifier.fillMaxWidth(),
        contentPadding = PaddingValues(horizontal = WarpTheme.dimensions.space2),
        horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1)
    ) {
        // Items are keyed by id, so ids must be unique within the list, since LazyRow throws on a
        // duplicate key. The keys also keep each chip's state tied to its filter when the list is
        // reordered.
        items(selectedFilters, key = { it.id }) { filterUi ->
            FilterCategoryButton(
                text = filterUi.name,
                count = filterUi.selectedCount,
                onClick = { onOpenFilter(filterUi) }
            )
        }
    }
}

@Composable
private fun FilterCategoryButton(
    text: String,
    count: Int,
    onClick: () -> Unit
) {
    // The same shape is used for clipping and for the Surface, so the background and the press
    // ripple share the rounded outline. Clip comes before clickable so the ripple stays inside the
    // corners.
    val shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius4)
    Surface(
        modifier = Modifier
            .height(WarpTheme.dimensions.space4)
            .clip(shape)
            .clickable(onClick = onClick)
            .focusable(),
        shape = shape,
        color = WarpTheme.colors.background.subtle
    ) {
        Row(
            modifier = Modifier.padding(horizontal = WarpTheme.dimensions.space1),
            verticalAlignment = Alignment.CenterVertically
        ) {
            WarpText(
                text = text,
                color = WarpTheme.colors.text.default,
                style = WarpTextStyle.CaptionStrong,
            )
            // A count of zero or below shows the name alone, and the spacer is skipped with the
            // badge so no trailing gap is left.
            if (count > 0) {
                Spacer(Modifier.width(WarpTheme.dimensions.space05))
                FilterCountCircle(count)
            }
        }
    }
}

@Composable
fun FilterCountCircle(
    count: Int,
    color: Color = WarpTheme.colors.background.default
) {
    Box(
        modifier = Modifier
            .size(WarpTheme.dimensions.space25)
            .clip(RoundedCornerShape(50))
            .background(color),
        contentAlignment = Alignment.Center
    ) {
        WarpText(
            text = count.toString(),
            color = WarpTheme.colors.text.subtle,
            style = WarpTextStyle.Detail,
            textAlign = TextAlign.Center,
        )
    }
}
