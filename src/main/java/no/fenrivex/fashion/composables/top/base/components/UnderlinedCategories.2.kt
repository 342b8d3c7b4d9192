/*
 * Shows a horizontally scrolling row of category labels, where the selected label is drawn in the
 * default text color and underlined. UnderlinedCategories renders only when there are entries, and
 * passes them with the optional see-all item to Categories. Categories puts see-all first and the
 * entries after it. It scrolls the row to the selected item whenever that item's position changes.
 * Tapping an unselected item sends its link and tracking to onExpand, while tapping a selected
 * item does nothing.
 */
package no.fenrivex.fashion.composables.top.base.components

import android.annotation.SuppressLint
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.fashion.model.ui.CategoriesLevelUi
import no.fenrivex.fashion.model.ui.CategoryItemUi
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.suggestions.model.suggestions.ExpandLinkUi
import no.fenrivex.suggestions.model.suggestions.TrackingUi

@Composable
public fun UnderlinedCategories(
    modifier: Modifier = Modifier,
    ui: CategoriesLevelUi?,
    onExpand: (link: ExpandLinkUi, tracking: TrackingUi) -> Unit
) {
    // A null ui or empty entries renders nothing; the true branch relies on this check to use ui
    // and entries as non-null.
    when (ui?.entries.isNotNullOrEmpty()) {
        true -> {
            Categories(modifier, ui.entries, ui.seeAll, onExpand)
        }
        else -> {
            // Do nothing
        }
    }
}

@Composable
private fun Categories(
    modifier: Modifier = Modifier,
    list: List<CategoryItemUi>,
    seeAll: CategoryItemUi?,
    onExpand: (link: ExpandLinkUi, tracking: TrackingUi) -> Unit
) {


    val state = rememberLazyListState()
    // Maps the selected entry to its row position, because see-all takes slot 0 when present.
    // Example: with see-all and the entry at index 1 selected, the result is 2. With no entry
    // selected the result is 0, whether or not see-all exists. The value is recomputed only when
    // list or seeAll changes.
    val selectedIndex = remember(list, seeAll) {
        list
            .indexOfFirst { it.selected }
            .let { if (it < 0) 0 else it + if (seeAll != null) 1 else 0 }
    }
    // Keyed on the position, so the scroll animation reruns only when the selected slot moves, not
    // on every recomposition.
    LaunchedEffect(selectedIndex) {
        // this call handles both first load and when refresh with other categories happen
        state.animateScrollToItem(selectedIndex)
    }

    LazyRow(
        modifier = modifier
            .wrapContentHeight()
            .fillMaxWidth(),
        state = state,
        contentPadding = PaddingValues(horizontal = WarpTheme.dimensions.space15)
    ) {
        // The see-all item shares key space with the entries, so its uuid must differ from every
        // entry uuid, because LazyRow rejects duplicate keys.
        seeAll?.let { category ->

            item(key = category.uuid) {
                Category(
                    modifier = Modifier.animateItem(),
                    text = category.displayName,
                    onClick = {
                        when (category.selected) {
                            // onExpand fires only when both link and tracking are present;
                            // otherwise the tap is silently ignored.
                            false -> category.link?.let { link -> category.tracking?.let { onExpand(link, it) } }
                            true -> {
                                // Do nothing, already expanded
                            }
                        }
                    },
                    selected = category.selected
                )
            }
        }

        // Keys by uuid, so animateItem can animate items that move or change when a refresh brings
        // other categories.
        items(
            count = list.size,
            key = { list[it].uuid },
            contentType = { null }
        ) { index ->
            val category = list[index]
            // An entry without a link still takes a slot but draws nothing, and selectedIndex
            // still counts that slot.
            val link = category.link ?: return@items

            Category(
                modifier = Modifier.animateItem(),
                text = category.displayName,
                onClick = {
                    when (category.selected) {
                        // link is non-null here, so only a missing tracking value turns the tap
                        // into a no-op.
                        false -> category.tracking?.let { onExpand(link, it) }
                        true -> {
                            // Do nothing, already selected
                        }
                    }
                },
                selected = category.selected
            )
        }


    }
}

@SuppressLint("UnusedBoxWithConstraintsScope")
@Composable
internal fun Category(
    modifier: Modifier = Modifier,
    text: String,
    onClick: () -> Unit,
    selected: Boolean = false
) {
    // Remembered so the ripple's press state survives recomposition of this label.
    val interactionSource = remember {
        MutableInteractionSource()
    }
    Box(
        modifier = modifier
            .clickable(
                interactionSource = interactionSource,
                indication = ripple(),
                role = Role.Button,
                onClick = onClick
            )
            .focusable()
            .wrapContentSize(),
        contentAlignment = Alignment.Center
    ) {
        WarpText(
            text,
            modifier = Modifier
                .wrapContentSize()
                .padding(
                    horizontal = WarpTheme.dimensions.space2,
                    vertical = WarpTheme.dimensions.space1
                )
                .align(Alignment.TopCenter),
            color = when (selected) {
                // Unselected labels use the subtle color, so the selected label stands out even
                // before the underline is drawn.
                true -> WarpTheme.colors.text.default
                else -> WarpTheme.colors.text.subtle
            },
            textStyle = WarpTextStyle.BodyStrong,
        )
        if (selected) {
            // Sized to the label box through matchParentSize, so the divider spans the label's
            // width, and it is added only for the selected item.
            BoxWithConstraints(
                modifier = Modifier
                    .matchParentSize()
                    .align(Alignment.BottomCenter)
            ) {
                underlinedCategoriesDivider()
            }
        }
    }
}
