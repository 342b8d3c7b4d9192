/*
 * Renders a horizontal carousel of related listing cards followed by one generic entry card that
 * opens semantic search for the same query. RelatedItemsRow starts the list at the given index and
 * offset and reports every later scroll change through onScrollPositionChanged. The first listing
 * card's measured height is kept in local state and applied to the trailing generic card so the
 * two line up. Every click sends a CarouselItemClickTracking event before navigating.
 * PreviewRelatedItemsCarousel renders the row with five sample listings at three font scales, in
 * light and dark mode.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.ui.compose.relatedsearches

import android.annotation.SuppressLint
import android.content.res.Configuration
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.recommerce.search.R
import com.oblera.nmp.recommerce.search.compose.RelatedAdsResultItem
import com.oblera.nmp.recommerce.search.semanticsearch.tracking.CarouselItemClickTracking
import com.oblera.nmp.recommerce.search.semanticsearch.ui.compose.calculateCarouselCardWidths
import com.oblera.nmp.recommerce.search.semanticsearch.ui.openItem
import com.oblera.nmp.recommerce.search.semanticsearch.ui.openSemanticSearch
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.relatedsearches.RelatedItemViewState
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.relatedsearches.RelatedItemsViewState
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.ui.components.filtertag.endFadingEdge
import no.fenrivex.ui.components.filtertag.startFadingEdge

/**
 * The lint warning about an unused BoxWithConstraints scope is suppressed; the card widths are
 * computed by calculateCarouselCardWidths, which is called inside that scope.
 */
@SuppressLint("UnusedBoxWithConstraintsScope")
@Composable
internal fun RelatedItemsRow(
    modifier: Modifier = Modifier,
    relatedItemsViewState: RelatedItemsViewState,
    initialFirstVisibleItemIndex: Int = 0,
    initialFirstVisibleItemScrollOffset: Int = 0,
    onScrollPositionChanged: (Int, Int) -> Unit = { _, _ -> },
    onClickTracking: (CarouselItemClickTracking) -> Unit = {}
) {
    val context = LocalContext.current
    // The initial index and offset are used only when the state is first created, so later changes
    // to these parameters do not move an existing list.
    val listState =
        rememberLazyListState(
            initialFirstVisibleItemIndex = initialFirstVisibleItemIndex,
            initialFirstVisibleItemScrollOffset = initialFirstVisibleItemScrollOffset
        )
    // Density converts the pixel height reported by onSizeChanged into Dp for measuredCardHeight.
    val density = LocalDensity.current
    // Height of the first measured item card, applied to the generic entry card
    var measuredCardHeight by remember { mutableStateOf<Dp?>(null) }

    // Keyed on listState, so the collector is started once per list state. snapshotFlow emits the
    // current pair at start and then only when the index or the offset changes, so the restored
    // position is reported once before any scrolling happens.
    LaunchedEffect(listState) {
        snapshotFlow { listState.firstVisibleItemIndex to listState.firstVisibleItemScrollOffset }
            .collect { (index, offset) ->
                onScrollPositionChanged(index, offset)
            }
    }

    BoxWithConstraints {
        // The first width is applied to each listing card and the second to the trailing generic
        // card. The two fractions are passed as they are.
        val (listCardWidth, genericCardWidth) = calculateCarouselCardWidths(
            isTablet = relatedItemsViewState.isTablet,
            phoneCardScreenWidthFraction = 2.0f,
            tabletCardScreenWidthFraction = 3.5f
        )

        // Each fading edge is shown only on a side that can still scroll, so there is no start
        // fade at the first item and no end fade at the end. The fade animates over 500 ms when it
        // toggles.
        LazyRow(
            modifier = modifier
                .fillMaxWidth()
                .startFadingEdge(
                    color = WarpTheme.colors.background.default,
                    visible = listState.canScrollBackward,
                    spec = tween(durationMillis = 500)
                )
                .endFadingEdge(
                    color = WarpTheme.colors.background.default,
                    visible = listState.canScrollForward,
                    spec = tween(durationMillis = 500)
                ),
            state = listState,
            contentPadding = PaddingValues(
                horizontal = WarpTheme.dimensions.space05
            ),
            horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2)
        ) {
            // The zero-based index becomes the tracking position. Because of the null check, only
            // the first size reported by any card is kept, and cards of other heights never change
            // it.
            itemsIndexed(relatedItemsViewState.suggestions) { index, suggestion ->
                RelatedAdsResultItem(
                    modifier = Modifier
                        .width(listCardWidth)
                        .onSizeChanged { size ->
                            if (measuredCardHeight == null) {
                                // For example, a height of 600 px at density 2.0 gives 300.dp.
                                measuredCardHeight = with(density) {
                                    size.height.toDp()
                                }
                            }
                        },
                    imageUrl = suggestion.searchItemImageUrl,
                    price = suggestion.price,
                    heading = suggestion.heading,
                    adId = suggestion.adId,
                    onClick = {
                        try {
                            // The item id joins the ad id with a fixed suffix, for example
                            // "12345:rss_ev11". Tracking runs before the id conversion, so the
                            // event is already sent when the conversion fails.
                            onClickTracking(
                                CarouselItemClickTracking(
                                    item = "${suggestion.adId}:rss_ev11",
                                    name = "Semantic Search Relevant Item",
                                    position = index
                                )
                            )
                            // toLong throws NumberFormatException for a non-numeric adId. The
                            // catch below logs the id, and no item screen is opened.
                            openItem(context, suggestion.adId.toLong())
                        } catch (_: NumberFormatException) {
                        NmpLog.e(
                            "RelatedItemsCarousel",
                            "Unable to convert to long. Failed to open item with adId: ${suggestion.adId}"
                        )
                    }
                }
            )
        }

            // The generic card is always added after the suggestions, even when there are none; in
            // that case it is the only item.
            item {
                // Copying the delegated state into a local val lets the null check smart-cast it.
                val cardHeight = measuredCardHeight
                // Its tracking position equals the number of suggestions, continuing the listing
                // indices. With five suggestions at positions 0–4, it reports 5.
                RelatedSearchGenericEntryItem(
                    modifier = Modifier
                        .width(genericCardWidth)
                        .then(
                            if (cardHeight != null) {
                                // Until a listing card has been measured, the generic card uses
                                // its own height. Once the height is set, the state change
                                // recomposes it to match.
                                Modifier.height(cardHeight)
                            } else {
                                Modifier
                            }
                        ),
                    title = stringResource(id = R.string.recommerce_semantic_search_generic_card_title),
                    description = stringResource(id = no.fenrivex.dna.R.string.branded_recommerce_semantic_search_find_deal),
                    ctaText = stringResource(id = R.string.recommerce_semantic_search_generic_card_button),
                    onClick = {
                        onClickTracking(
                            CarouselItemClickTracking(
                                item = "rss_ev12",
                                name = "Semantic Search Relevant Item",
                                position = relatedItemsViewState.suggestions.size
                            )
                        )
                        context.openSemanticSearch(relatedItemsViewState.queryUsedForSuggestions)
                    }
                )
            }
        }
    }
}

/**
 * Six previews pair day and night mode with font scales 1.0, 1.5 and 2.0. Only the day variants
 * request a drawn background.
 */
@Preview(
    uiMode = Configuration.UI_MODE_NIGHT_NO,
    fontScale = 1.0f,
    showBackground = true
)
@Preview(
    uiMode = Configuration.UI_MODE_NIGHT_YES,
    fontScale = 1.0f
)
@Preview(
    uiMode = Configuration.UI_MODE_NIGHT_NO,
    fontScale = 1.5f,
    showBackground = true
)
@Preview(
    uiMode = Configuration.UI_MODE_NIGHT_YES,
    fontScale = 1.5f
)
@Preview(
    uiMode = Configuration.UI_MODE_NIGHT_NO,
    fontScale = 2.0f,
    showBackground = true
)
@Preview(
    uiMode = Configuration.UI_MODE_NIGHT_YES,
    fontScale = 2.0f
)
@Composable
internal fun PreviewRelatedItemsCarousel() {
    // The sample state has five listings with empty image URLs. isTablet is false, so the phone
    // width fraction applies.
    val relatedItemsViewState = RelatedItemsViewState(
        responseId = "preview-id",
        queryUsedForSuggestions = "gaming laptop",
        suggestions = listOf(
            RelatedItemViewState(
                adId = "12345",
                searchItemImageUrl = "",
                price = "12 500 kr",
                heading = "ASUS ROG Strix G15"
            ),
            RelatedItemViewState(
                adId = "12346",
                searchItemImageUrl = "",
                price = "8 900 kr",
                heading = "Lenovo Legion 5"
            ),
            RelatedItemViewState(
                adId = "12347",
                searchItemImageUrl = "",
                price = "15 000 kr",
                heading = "MSI GF63 Thin"
            ),
            RelatedItemViewState(
                adId = "12348",
                searchItemImageUrl = "",
                price = "Gis bort",
                heading = "HP Pavilion Gaming"
            ),
            RelatedItemViewState(
                adId = "12349",
                searchItemImageUrl = "",
                price = "20 000 kr",
                heading = "Razer Blade 15"
            )
        ),
        isTablet = false
    )

    NMPTheme {
        // A fixed 380.dp box gives the row a bounded height in the preview.
        Box(
            modifier = Modifier.height(380.dp)
        ) {
            // Default scroll parameters start the row at its first item, and the default callbacks
            // do nothing.
            RelatedItemsRow(
                modifier = Modifier.padding(vertical = WarpTheme.dimensions.space2),
                relatedItemsViewState = relatedItemsViewState
            )
        }
    }
}
