/*
 * Renders a horizontally scrolling carousel of related-search cards followed by one generic entry
 * card, and reports scroll position and clicks back to the caller. The scroll state starts at the
 * caller's initial position, and every change is pushed out through a callback so the caller can
 * restore it later. Each card click first sends a tracking event, then opens semantic search
 * through the context. A search card passes its own term, and the generic card passes the query
 * the suggestions came from. The first measured search card's height is kept in state and
 * reapplied to the generic card so the two line up.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.ui.compose.relatedsearches

import android.annotation.SuppressLint
import android.content.res.Configuration
import androidx.compose.animation.core.tween
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import com.oblera.nmp.recommerce.search.R
import com.oblera.nmp.recommerce.search.semanticsearch.tracking.CarouselItemClickTracking
import com.oblera.nmp.recommerce.search.semanticsearch.ui.compose.calculateCarouselCardWidths
import com.oblera.nmp.recommerce.search.semanticsearch.ui.openSemanticSearch
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.relatedsearches.RelatedSearchItemViewState
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.relatedsearches.RelatedSearchWithImagesViewState
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.dna.R as NoFinnDna
import no.fenrivex.ui.components.filtertag.endFadingEdge
import no.fenrivex.ui.components.filtertag.startFadingEdge

/**
 * Items with an empty search term are skipped, but the generic card is always drawn, so an empty
 * or all-blank list still yields a row holding that single card.
 */
@SuppressLint("UnusedBoxWithConstraintsScope")
@Composable
public fun RelatedSearchesRow(
    modifier: Modifier = Modifier,
    recommendationId: String,
    items: List<RelatedSearchItemViewState>,
    queryUsedForSuggestions: String,
    fullWidth: Boolean = false,
    initialScrollPosition: Int = 0,
    onScrollPositionChanged: (Int) -> Unit = {},
    onItemClick: (CarouselItemClickTracking) -> Unit = {},
) {
    val context = LocalContext.current
    // rememberScrollState uses the initial position only on first composition, so later changes to
    // initialScrollPosition do not move the row.
    val scrollState = rememberScrollState(initialScrollPosition)
    val density = LocalDensity.current
    // Height of the first measured item, applied to the generic entry card
    var scrollWidth: Dp? by remember { mutableStateOf(null) }

    // Keyed on scrollState, so the collector starts once and is cancelled when the row leaves
    // composition. snapshotFlow emits the current offset at start and then each new one, so the
    // callback also receives the initial position.
    LaunchedEffect(scrollState) {
        snapshotFlow { scrollState.value }
            .collect { onScrollPositionChanged(it) }
    }
    BoxWithConstraints(modifier = modifier.fillMaxWidth()) {
        // The returned pair is destructured as the width of each search card first and the generic
        // card's width second.
        val (itemWidth, genericCardWidth) = calculateCarouselCardWidths(fullWidth, 1.5f, 2.75f)
        // Each fade edge shows only on a side that can still scroll. The fades come before
        // horizontalScroll, while the padding after it belongs to the scrolled content and scrolls
        // away with it. IntrinsicSize.Min ties the row height to its children's intrinsic heights.
        Row(
            modifier = Modifier
                .startFadingEdge(
                    color = WarpTheme.colors.background.default,
                    visible = scrollState.canScrollBackward,
                    spec = tween(500),
                ).endFadingEdge(
                    color = WarpTheme.colors.background.default,
                    visible = scrollState.canScrollForward,
                    spec = tween(500),
                ).horizontalScroll(scrollState)
                .height(IntrinsicSize.Min)
                .padding(horizontal = WarpTheme.dimensions.space05),
            horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
            verticalAlignment = Alignment.Top,
        ) {
            // index is the position in the full items list, so skipped entries leave gaps. With
            // three items and the second blank, clicks report positions 0 and 2.
            items.forEachIndexed { index, item ->
                if (item.searchTerm.isEmpty()) {
                    return@forEachIndexed
                }
                RelatedSearchItem(
                    modifier = Modifier
                        .width(itemWidth)
                        .onSizeChanged { size ->
                            if (scrollWidth == null) {
                                // Only the first size report is stored, and later cards or resizes
                                // never overwrite it. Writing this state triggers a recomposition
                                // that applies the height to the generic card.
                                scrollWidth = with(density) { size.height.toDp() }
                            }
                        },
                    title = item.searchTerm,
                    imageUrls = item.searchResultImageUrls,
                    onClick = {
                        onItemClick(
                            CarouselItemClickTracking(
                                item = "$recommendationId:rss_ev02",
                                name = "Semantic Search Carousel Item",
                                position = index,
                            ),
                        )
                        context.openSemanticSearch(item.searchTerm)
                    },
                )
            }

            // The tracking position is items.size, which counts blank entries too, so with three
            // items the generic card reports 3 however many cards were drawn. The tracking item
            // and name match the search cards, so only the position tells them apart. Until a
            // height is measured, or when no search card is drawn, this card keeps its own height.
            RelatedSearchGenericEntryItem(
                modifier =
                    Modifier
                        .width(genericCardWidth)
                        .run { scrollWidth?.let { height(it) } ?: this },
                title = stringResource(R.string.recommerce_semantic_search_generic_card_title),
                description = stringResource(NoFinnDna.string.branded_recommerce_semantic_search_find_deal),
                ctaText = stringResource(R.string.recommerce_semantic_search_generic_card_button),
                onClick = {
                    onItemClick(
                        CarouselItemClickTracking(
                            item = "$recommendationId:rss_ev02",
                            name = "Semantic Search Carousel Item",
                            position = items.size,
                        ),
                    )
                    context.openSemanticSearch(queryUsedForSuggestions)
                },
            )
        }
    }
}

/**
 * Six previews cover font scales 1, 1.5 and 2 in light and dark mode, and only the light ones
 * request a background.
 */
@Preview(
    showBackground = true,
    fontScale = 1f,
    uiMode = Configuration.UI_MODE_NIGHT_NO,
)
@Preview(
    fontScale = 1f,
    uiMode = Configuration.UI_MODE_NIGHT_YES,
)
@Preview(
    showBackground = true,
    fontScale = 1.5f,
    uiMode = Configuration.UI_MODE_NIGHT_NO,
)
@Preview(
    fontScale = 1.5f,
    uiMode = Configuration.UI_MODE_NIGHT_YES,
)
@Preview(
    showBackground = true,
    fontScale = 2f,
    uiMode = Configuration.UI_MODE_NIGHT_NO,
)
@Preview(
    fontScale = 2f,
    uiMode = Configuration.UI_MODE_NIGHT_YES,
)
@Composable
fun PreviewRelatedSearchRow() {
    // The sample state is built from search terms alone, and the row reads its id, suggestions and
    // query.
    val viewState =
        RelatedSearchWithImagesViewState(
            suggestions =
                listOf(
                    RelatedSearchItemViewState(
                        searchTerm = "House warming gifts for someone who likes design",
                    ),
                    RelatedSearchItemViewState(
                        searchTerm = "Collectable Moomin figurines",
                    ),
                    RelatedSearchItemViewState(
                        searchTerm = "Rare items to collect and sell with profit",
                    ),
                    RelatedSearchItemViewState(
                        searchTerm = "Moomin decor for your living room",
                    ),
                    RelatedSearchItemViewState(
                        searchTerm = "Moomin clothes",
                    ),
                ),
            queryUsedForSuggestions = "",
        )
    NMPTheme {
        // Only the required arguments plus padding are passed, so the preview runs with the
        // default width mode, scroll position zero and no-op callbacks.
        RelatedSearchesRow(
            modifier = Modifier.padding(vertical = WarpTheme.dimensions.space2),
            recommendationId = viewState.id,
            items = viewState.suggestions,
            queryUsedForSuggestions = viewState.queryUsedForSuggestions,
        )
    }
}
