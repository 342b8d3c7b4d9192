/*
 * Shows a horizontally scrolling row of ad suggestion cards, optionally followed by one expand
 * card at the end. Click and long-press events from each card go straight to the caller's
 * handlers. Each card reports its pulse tracking through onItemDisplayed when its 0.5 visibility
 * check reports true. Scroll position is held in the caller-supplied LazyListState.
 */
package no.fenrivex.suggestions.composables.suggestions

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext

import com.oblera.nmp.foundation.shared.utils.isVisiblePercentage
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.suggestions.composables.suggestions.item.ExpandItem
import no.fenrivex.suggestions.composables.suggestions.item.SuggestionAdItem
import no.fenrivex.suggestions.model.suggestions.AdItem
import no.fenrivex.suggestions.model.suggestions.ExpandLinkUi
import no.fenrivex.suggestions.model.suggestions.PulseTrackingUi
import no.fenrivex.suggestions.model.suggestions.TrackingUi

@Composable
fun SuggestionList(
    modifier: Modifier = Modifier,
    context: Context? = LocalContext.current,
    showExpand: Boolean = false,
    lazyListState: LazyListState,
    id: String,
    items: List<AdItem>,
    onClick: (url: String, pulse: PulseTrackingUi?, context: Context?) -> Unit,
    onExpand: (title: String?, item: ExpandLinkUi, pulse: PulseTrackingUi?, context: Context?) -> Unit,
    expandItem: ExpandLinkUi? = null,
    expandAnalytics: TrackingUi? = null,
    expandColor: Color? = null,
    onItemLongPressed: (url: String) -> Unit,
    onItemDisplayed: (PulseTrackingUi?) -> Unit,
) {
    // Padding and spacing both use space2. User scrolling is enabled only with two or more items,
    // so an empty list or a single card cannot be dragged.
    LazyRow(
        modifier = modifier.fillMaxSize(),
        state = lazyListState,
        contentPadding =
        PaddingValues(
            start = WarpTheme.dimensions.space2,
            end = WarpTheme.dimensions.space2,
        ),
        horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
        userScrollEnabled = items.size >= 2,
    ) {
        // The key joins the ad's toString output with id, so the same ad shown in rows with
        // different ids gets different keys.
        itemsIndexed(items, key = { _, ad -> ad.toString() + id }) { _, item ->
            SuggestionAdItem(
                modifier =
                Modifier.animateItem().isVisiblePercentage(0.5f) {
                    // A false visibility result is ignored, and a missing tracking object passes
                    // null on to onItemDisplayed.
                    if (it) {
                        onItemDisplayed(item.tracking?.pulse)
                    }
                },
                item = item,
                onClick = onClick,
                onItemLongPressed = onItemLongPressed,
            )
        }
        // The expand card is added only when showExpand is true and expandItem is non-null. Its
        // click always passes a null title, the expand analytics pulse (or null) and the context
        // parameter, which defaults to LocalContext.
        if (showExpand && expandItem != null) {
            item {
                ExpandItem(
                    onClick = {
                        onExpand(null, expandItem, expandAnalytics?.pulse, context)
                    },
                    color = expandColor,
                )
            }
        }
    }
}
