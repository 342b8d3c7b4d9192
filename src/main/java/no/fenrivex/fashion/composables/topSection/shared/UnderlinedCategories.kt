/*
 * Renders a horizontally scrolling row of tappable category labels and underlines the selected
 * one. UnderlinedCategories emits nothing unless the level exists and has entries, and otherwise
 * passes the entries and the optional see-all item to Categories. Categories places the see-all
 * item first, then each entry that has a link, and calls onExpand only when an unselected item is
 * tapped. Category stacks a clickable surface with rounded top corners under the text and, when
 * selected, draws a thin black line along its bottom edge.
 */
package no.fenrivex.fashion.composables.topSection.shared

import android.annotation.SuppressLint

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp

import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.fashion.model.ui.CategoriesLevelUi
import no.fenrivex.fashion.model.ui.CategoryItemUi
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.suggestions.model.suggestions.ExpandLinkUi
import no.fenrivex.suggestions.model.suggestions.PulseTrackingUi

@Composable
fun UnderlinedCategories(
    modifier: Modifier = Modifier,
    ui: CategoriesLevelUi?,
    onExpand: (link: ExpandLinkUi?, pulse: PulseTrackingUi?) -> Unit,
) {
    ui?.let {
        // A level with a see-all item but null or empty entries still renders nothing, because the
        // see-all item is only shown through Categories.
        if (ui.entries.isNotNullOrEmpty()) {
            Categories(
                modifier = modifier,
                list = ui.entries,
                ui = ui.seeAll,
                onExpand = onExpand,
            )
        }
    }
}

@Composable
private fun Categories(
    modifier: Modifier = Modifier,
    list: List<CategoryItemUi>,
    ui: CategoryItemUi?,
    onExpand: (link: ExpandLinkUi?, pulse: PulseTrackingUi?) -> Unit,
) {
    // Remembering the list state keeps the scroll offset across recompositions of the row.
    val state = rememberLazyListState()
    LazyRow(
        modifier = modifier.wrapContentHeight().fillMaxWidth(),
        state = state,
        contentPadding = PaddingValues(horizontal = WarpTheme.dimensions.space15),
    ) {
        ui?.let {
            // The see-all item and the entries share one LazyRow, so their uuids must be unique
            // across both, not just within the list.
            item(key = ui.uuid) {
                Category(
                    text = ui.displayName,
                    onClick = {
                        if (!ui.selected) {
                            // Unlike the entries, the see-all link is not checked for null and is
                            // forwarded as it is, possibly null.
                            onExpand(ui.link, ui.tracking?.pulse)
                        }
                    },
                    selected = ui.selected,
                )
            }
        }
        // Keys are the entry uuids, so the row can follow the same entries across list changes.
        items(list, key = { it.uuid }) {
            val link = it.link

            // An entry without a link gets no Category, so it stays in the row as an empty slot
            // with no label.
            if (link != null) {
                Category(
                    text = it.displayName,
                    onClick = {
                        if (!it.selected) {
                            // The local link is passed, not it.link, so the value is known to be
                            // non-null here.
                            onExpand(link, it.tracking?.pulse)
                        }
                    },
                    selected = it.selected,
                )
            }
        }
    }

}

@SuppressLint("UnusedBoxWithConstraintsScope")
@Composable
internal fun Category(
    modifier: Modifier = Modifier,
    text: String,
    onClick: () -> Unit,
    selected: Boolean = false,
) {
    // The outer Box takes its size from the padded text. The click surface and the underline both
    // match that size.
    Box(
        modifier = modifier.focusable().wrapContentSize(),
        contentAlignment = Alignment.Center,
    ) {
        // matchParentSize makes the whole label area tappable. The clip keeps the ripple inside
        // the rounded top corners, and the square bottom meets the underline.
        Box(
            modifier =
                Modifier.matchParentSize()
                    .clip(
                        RoundedCornerShape(
                            topStart = WarpTheme.dimensions.borderRadius3,
                            topEnd = WarpTheme.dimensions.borderRadius3,
                            bottomStart = 0.dp,
                            bottomEnd = 0.dp,
                        ),
                    )
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = ripple(),
                        role = Role.Button,
                        onClick = onClick,
                    ),
        )
        // TopCenter alignment with the space2/space1 padding sets the label box that the surface
        // and canvas fill.
        WarpText(
            text = text,
            modifier =
                Modifier
                    .wrapContentSize()
                    .padding(
                        horizontal = WarpTheme.dimensions.space2,
                        vertical = WarpTheme.dimensions.space1,
                    )
                    .align(Alignment.TopCenter),
            color =
                if (selected) {
                    // Selected labels use the default text colour.
                    WarpTheme.colors.text.default
                } else {
                    // Unselected labels use the subtle colour, so the two states differ by colour
                    // as well as by the underline.
                    WarpTheme.colors.text.subtle
                },
            style = WarpTextStyle.BodyStrong,
        )
        // Underline shown below the selected category
        if (selected) {
            // BoxWithConstraints supplies maxWidth and maxHeight, so the Canvas can be sized to
            // exactly the label box.
            BoxWithConstraints(
                modifier = Modifier.matchParentSize().align(Alignment.BottomCenter),
            ) {
                // Because the stroke is 2px wide and centred on y = height - 1, it covers the
                // bottom two pixel rows. For a 40px-tall box that is rows 38 to 40, which stays
                // inside the box.
                Canvas(
                    modifier = Modifier.size(maxWidth, maxHeight),
                    onDraw = {
                        drawLine(
                            color = Color.Black,
                            start = Offset(x = 0f, y = size.height - 1f),
                            end = Offset(x = size.width, y = size.height - 1f),
                            strokeWidth = 2f,
                        )
                    },
                )
            }
        }
    }
}
