/*
 * Renders one Suggestion collection as a heading above a SuggestionList, optionally followed by a
 * divider. The LazyListState comes from the caller, so the caller owns the list's scroll position
 * across recompositions. The click, long-press, expand and display callbacks are handed to
 * SuggestionList untouched. The collection supplies the items, id, expand link and tracking. A
 * single showDivider flag controls both the extra top padding and the trailing divider, so
 * separated sections get consistent spacing on both sides.
 */
package no.fenrivex.bapcollections.composables.collections.items

import android.content.Context
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.suggestions.composables.suggestions.SuggestionList
import no.fenrivex.suggestions.model.suggestions.ExpandLinkUi
import no.fenrivex.suggestions.model.suggestions.PulseTrackingUi
import no.fenrivex.suggestions.model.suggestions.Suggestion
import no.fenrivex.suggestions.model.suggestions.ThemeColors

@Composable
internal fun HorizontalList(
    modifier: Modifier = Modifier,
    lazyListState: LazyListState,
    collection: Suggestion,
    showDivider: Boolean = false,
    themeColors: ThemeColors,
    onAdClick: (String, PulseTrackingUi?, Context?) -> Unit,
    onItemLongPressed: (String) -> Unit,
    onExpand: (String?, ExpandLinkUi?, PulseTrackingUi?, Context?) -> Unit,
    onItemDisplayed: (PulseTrackingUi?) -> Unit,
) {
    // The caller's modifier comes first in the chain, followed by the conditional padding and then
    // fillMaxSize.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier =
            modifier
                .then(
                    if (showDivider) {
                        // With showDivider true, space2 of top padding is added. The bare Modifier
                        // in the else branch adds nothing, so then() leaves the chain unchanged.
                        Modifier.padding(top = WarpTheme.dimensions.space2)
                    } else {
                        Modifier
                    },
                )
                .fillMaxSize(),
    ) {
        // focusable(enabled = true) makes the heading a focus target of its own, so focus
        // traversal can stop on the title and not only on list items.
        WarpText(
            text = collection.heading,
            modifier =
                Modifier
                    .padding(
                        horizontal = WarpTheme.dimensions.space2,
                        vertical = WarpTheme.dimensions.space3,
                    ).focusable(enabled = true),
            color = themeColors.contentColor,
            style = WarpTextStyle.Title3,
        )
        // The expand control is always shown here. Its link and analytics come from the
        // collection's expandLink and tracking, and its color is built from the raw value of the
        // theme's content color.
        SuggestionList(
            items = collection.items,
            showExpand = true,
            lazyListState = lazyListState,
            id = collection.id,
            modifier =
                Modifier
                    .fillMaxSize()
                    .padding(bottom = WarpTheme.dimensions.space2),
            onClick = onAdClick,
            onExpand = onExpand,
            expandItem = collection.expandLink,
            expandAnalytics = collection.tracking,
            expandColor = Color(themeColors.contentColor.value),
            onItemLongPressed = onItemLongPressed,
            onItemDisplayed = onItemDisplayed,
        )
        // This uses the same flag as the top padding, so the divider appears only on collections
        // that also received the extra top spacing.
        if (showDivider) {
            HorizontalDivider(
                modifier =
                    Modifier.padding(
                        start = WarpTheme.dimensions.space2,
                        top = WarpTheme.dimensions.space3,
                        end = WarpTheme.dimensions.space2,
                    ),
                thickness = WarpTheme.dimensions.borderWidth1,
                color = WarpTheme.colors.border.default,
            )
        }
    }
}
