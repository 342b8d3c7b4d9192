/*
 * Renders a vibes section as an optional header above a horizontally scrolling row of ad
 * suggestion cards, passing click, long-press, expand and display events back to the caller.
 * VibeSection builds the column and hands the section's items to VibeItems, which owns the
 * LazyRow. Each card reports itself as displayed once half of it is visible on screen. VibeSection
 * never passes an expand link, so the trailing expand card can appear only when VibeItems is
 * called directly with one.
 */
package no.fenrivex.fashion.composables.sections.vibes

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.oblera.nmp.foundation.shared.utils.isVisiblePercentage
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.fashion.composables.metadata.SectionHeader
import no.fenrivex.fashion.model.ui.SectionUi
import no.fenrivex.suggestions.composables.suggestions.item.ExpandItem
import no.fenrivex.suggestions.composables.suggestions.item.SuggestionAdItem
import no.fenrivex.suggestions.model.suggestions.AdItem
import no.fenrivex.suggestions.model.suggestions.ExpandLinkUi
import no.fenrivex.suggestions.model.suggestions.PulseTrackingUi
import no.fenrivex.suggestions.model.suggestions.TrackingUi

/**
 * The callbacks are forwarded without wrapping; onAdClick reaches VibeItems under the name
 * onClick.
 */
@Composable
fun VibeSection(
    modifier: Modifier = Modifier,
    section: SectionUi.Vibes,
    onAdClick: (itemId: String, tracking: PulseTrackingUi?, context: Context) -> Unit,
    onExpand: (title: String?, expandLink: ExpandLinkUi, tracking: PulseTrackingUi?, context: Context) -> Unit,
    onItemLongPressed: (itemId: String) -> Unit,
    onItemDisplayed: (tracking: PulseTrackingUi?) -> Unit,
) {
    Column(
        modifier = modifier
            .wrapContentHeight()
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The header is drawn only when a title exists, so a description without a title is never
        // shown.
        section.title?.let { title ->
            SectionHeader(
                title = title,
                description = section.description
            )
        }
        // No expandLink or tracking is passed here, so both keep their null defaults and no expand
        // card is added.
        VibeItems(
            modifier = Modifier.fillMaxSize(),
            items = section.items,
            onClick = onAdClick,
            onExpand = onExpand,
            onItemLongPressed = onItemLongPressed,
            onItemDisplayed = onItemDisplayed
        )
    }
}

/**
 * The context defaults to the composition's LocalContext and is handed to the callbacks. The
 * scroll state is remembered here unless the caller supplies its own to keep or control the
 * position.
 */
@Composable
fun VibeItems(
    modifier: Modifier = Modifier,
    context: Context = LocalContext.current,
    state: LazyListState = rememberLazyListState(),
    items: List<AdItem>,
    onClick: (itemId: String, tracking: PulseTrackingUi?, context: Context) -> Unit,
    onExpand: (title: String?, expandLink: ExpandLinkUi, tracking: PulseTrackingUi?, context: Context) -> Unit,
    onItemLongPressed: (itemId: String) -> Unit,
    onItemDisplayed: (tracking: PulseTrackingUi?) -> Unit,
    expandLink: ExpandLinkUi? = null,
    tracking: TrackingUi? = null,
) {
    // Items are keyed by itemId, and LazyRow requires keys to be unique, so a list with repeated
    // itemIds fails at runtime. The space2 padding insets the first and last cards, and spacedBy
    // puts the same gap between neighbours.
    LazyRow(
        modifier = modifier.fillMaxSize(),
        state = state,
        contentPadding = PaddingValues(
            start = WarpTheme.dimensions.space2,
            end = WarpTheme.dimensions.space2
        ),
        reverseLayout = false,
        horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
        // Scrolling only makes sense with more than one item
        userScrollEnabled = items.size >= 2,
        content = {
            items(
                items = items,
                key = { item -> item.itemId }
            ) { item ->
                Modifier
                    .isVisiblePercentage(0.5f) { visible ->
                        if (visible) onItemDisplayed(item.tracking?.pulse)
                    }
                    .animateItem()
                    .let { itemModifier ->
                        SuggestionAdItem(
                            modifier = itemModifier,
                            item = item,
                            onClick = onClick,
                            onItemLongPressed = onItemLongPressed,
                        )
                    }
            }
            if (expandLink != null) {
                // The expand card is placed after every ad card and has no key of its own.
                item {
                    // Half-visibility tracking applies only to the ad cards, so this card never
                    // triggers onItemDisplayed.
                    ExpandItem({
                        // The title is always null here, and the row-level pulse tracking is sent
                        // instead of any item's tracking. It is null when no tracking was given.
                        onExpand(null, expandLink, tracking?.pulse, context)
                    })
                }
            }
        }
    )
}
