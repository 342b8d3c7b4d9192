/*
 * Shows category links as clickable pill chips in a horizontally scrolling staggered grid.
 * CollectionsCategoriesGrid picks one or two rows from the item count and hands them to
 * PillGridCollections, which sizes the grid's height from that row count. Each item that has a
 * link becomes a Pill. A tap on a Pill calls onExpand with the link text, the link, the item's
 * tracking data and the context. Pill draws a rounded, shadowed surface in the given theme colors.
 */
package no.fenrivex.bapcollections.composables.collections.categories

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.staggeredgrid.LazyHorizontalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridScope
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.LocalContext
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.bapcollections.model.CategoryItemUi
import no.fenrivex.suggestions.model.suggestions.ExpandLinkUi
import no.fenrivex.suggestions.model.suggestions.PulseTrackingUi
import no.fenrivex.suggestions.model.suggestions.ThemeColors

@Composable
fun CollectionsCategoriesGrid(
    context: Context? = LocalContext.current,
    items: List<CategoryItemUi>,
    onExpand: (String, ExpandLinkUi, PulseTrackingUi, Context?) -> Unit,
    themeColors: ThemeColors
) {
    // Three or fewer items fit in one row, and four or more are split over two rows. For example,
    // 3 items give 1 row and 5 items give 2 rows.
    val numberOfRows = if (items.size <= 3) 1 else 2
    // The row count passed here sets both the grid's fixed rows and its height.
    PillGridCollections(numberOfRows) {
        items(items) { item ->
            // Items without a link are not shown.
            item.link?.let { link ->
                Pill(
                    title = link.text,
                    onClickAction = remember(onExpand, link, item, context) {
                        { onExpand(link.text, link, item.pulseTracking, context) }
                    },
                    themeColors = themeColors
                )
            }
        }
    }
}

@Composable
fun PillGridCollections(
    rows: Int,
    content: LazyStaggeredGridScope.() -> Unit,
) {
    // The grid height is one pill height (space6) per row plus space15, the gap placed between
    // rows. For example, two rows give 2 × space6 + space15.
    val verticalPadding = WarpTheme.dimensions.space6 * rows
    // With a fixed row count, items fill the rows column by column, and the grid scrolls sideways
    // when the pills are wider than the screen.
    LazyHorizontalStaggeredGrid(
        modifier = Modifier
            .height(verticalPadding + WarpTheme.dimensions.space15)
            .fillMaxWidth()
            .padding(top = WarpTheme.dimensions.space2),
        rows = StaggeredGridCells.Fixed(rows),
        contentPadding = PaddingValues(
            horizontal = WarpTheme.dimensions.space2
        ),
        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space15),
        horizontalItemSpacing = WarpTheme.dimensions.space2,
        content = content
    )
}

@Composable
fun Pill(
    title: String,
    onClickAction: () -> Unit,
    themeColors: ThemeColors
) {
    // The same shape is used for the shadow, the clip and the Surface, so the click ripple and the
    // outline match. The shadow comes before the clip so the clip does not cut it off.
    val shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius4)
    // The height of space6 equals the per-row height that PillGridCollections reserves.
    Surface(
        modifier = Modifier
            .height(WarpTheme.dimensions.space6)
            .shadow(WarpTheme.dimensions.shadowSmall, shape, clip = false)
            .clip(shape)
            .clickable(onClick = onClickAction)
            .focusable(enabled = true),
        shape = shape,
        color = themeColors.backgroundColor,
    ) {
        // The width follows the title plus horizontal padding, so pills can differ in width within
        // the staggered grid.
        Row(
            modifier = Modifier
                .wrapContentSize()
                .padding(horizontal = WarpTheme.dimensions.space2),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            WarpText(
                text = title,
                color = themeColors.contentColor,
                style = WarpTextStyle.BodyStrong
            )
        }
    }
}
