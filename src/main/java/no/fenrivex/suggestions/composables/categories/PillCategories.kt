/*
 * Renders filter categories as rounded, tappable pills in a horizontally scrolling grid with a
 * fixed number of rows. CategoryPillGrid turns each FilterItem into a Pill inside a two-row
 * PillGrid. When a pill is tapped, it reports that item's value, display name and list position.
 * PillGrid works out an explicit height from the theme's body font size and spacing, because a
 * horizontally scrolling lazy grid needs a bounded height. Pill draws an optional tinted icon
 * followed by a one-line label.
 */
package no.fenrivex.suggestions.composables.categories

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.staggeredgrid.LazyHorizontalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridScope
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.bap.suggestions.R
import no.fenrivex.ui.components.compose.ImageWithNmpColorPlaceholder
import no.ralrizo.search.quest.filter.FilterItem

@Composable
fun CategoryPillGrid(
    categories: List<FilterItem>,
    onClick: (String, String, Int) -> Unit
) {
    // Two rows are requested here, and the same count drives the height calculation inside
    // PillGrid.
    PillGrid(gridItems = 2) {
        itemsIndexed(categories) { index, category ->
            Pill(title = category.displayName) {
                // The callback receives the filter value first, then the shown name, then the
                // item's position in the categories list.
                onClick(category.value, category.displayName, index)
            }
        }
    }
}

@Composable
fun PillGrid(
    gridItems: Int,
    content: LazyStaggeredGridScope.() -> Unit
) {
    val topPadding = WarpTheme.dimensions.space2
    val bottomPadding = WarpTheme.dimensions.space2
    val fontSize = WarpTheme.typography.bodyStrong.fontSize
    // A row is one line of bodyStrong text converted to dp, plus space1 per row; with a 16dp line,
    // space1 of 4dp and two rows, that gives 16 + 8 = 24dp.
    val itemHeight = with(LocalDensity.current) { fontSize.toDp() } + WarpTheme.dimensions.space1 * gridItems
    val spacing = WarpTheme.dimensions.space1
    // Spacing between rows plus the vertical padding
    val totalSpacing = remember { spacing * gridItems + topPadding + bottomPadding }
    // With the numbers above, height = 24 * 2 + (4 * 2 + 8 + 8) = 72dp. The padding sits inside
    // this fixed height, which is why totalSpacing adds it back. Because remember has no keys,
    // totalSpacing keeps its first-composition value on later recompositions.
    val height = itemHeight * gridItems + totalSpacing
    LazyHorizontalStaggeredGrid(
        rows = StaggeredGridCells.Fixed(gridItems),
        modifier = Modifier
            .height(height) // total height of items + vertical padding
            .fillMaxWidth() // fill the parent to align properly
            // Add vertical padding so items aren't touching the edges
            .padding(
                top = topPadding,
                bottom = bottomPadding
            ),
        // Add content padding so first and last items have margins
        contentPadding = PaddingValues(horizontal = WarpTheme.dimensions.space2),
        verticalArrangement = Arrangement.spacedBy(spacing),
        horizontalItemSpacing = WarpTheme.dimensions.space1,
        content = content
    )
}

@Composable
fun Pill(
    title: String,
    imageUrl: String? = null,
    onClick: () -> Unit
) {
    // The shadow is drawn with clip off before the circle clip, so it can fall outside the shape.
    // clickable comes after clip, so the press feedback stays inside the circle.
    Surface(
        modifier = Modifier
            .shadow(
                shape = CircleShape,
                elevation = WarpTheme.dimensions.shadowSmall,
                clip = false,
            ).clip(CircleShape)
            .wrapContentSize()
            .clickable(onClick = onClick),
        color = WarpTheme.colors.background.subtle,
        shape = CircleShape,
    ) {
        Row(
            modifier = Modifier
                .wrapContentSize()
                .padding(
                    horizontal = WarpTheme.dimensions.space15,
                    vertical = WarpTheme.dimensions.space1
                ),
            horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon is composed only when a URL is given; CategoryPillGrid never passes one, so
            // its pills are text only.
            imageUrl?.let { url ->
                ImageWithNmpColorPlaceholder(
                    url = url,
                    modifier = Modifier
                        .size(22.dp),
                    false,
                    contentScale = ContentScale.Fit,
                    colorFilter = ColorFilter.tint(WarpTheme.colors.icon.default)
                )
            }
            // Limiting the label to one line keeps each pill close to the single-line height
            // PillGrid assumes per row.
            WarpText(
                text = title,
                modifier = Modifier.wrapContentSize(),
                style = WarpTextStyle.BodyStrong,
                maxLines = 1,
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
fun PreviewPillCategory() {
    // The sample item takes its name from a string resource, and only displayName reaches the
    // pill.
    val preview = FilterItem(
        name = stringResource(R.string.category_electronics),
        displayName = stringResource(R.string.category_electronics),
        value = "0.93",
        hits = 1
    )
    NMPTheme {
        Pill(title = preview.displayName, onClick = {})
    }
}
