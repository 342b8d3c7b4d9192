/*
 * Shows the page's main content above a two-column staggered grid of recommendations, and drives
 * the loading of those recommendations. RecommendationsGridContainer owns the side effects. It
 * fetches once on entry when the list is empty and again on each later login trigger change. It
 * loads more when the grid reaches its bottom, cancels active requests when it leaves composition,
 * and preloads the first native advertisement. It then hands the list to RecommendationsGrid,
 * which renders content, a header, one cell per item or an error with retry, and bottom spacing.
 * itemModifier pads each item and reports it as displayed once the visibility check reports true.
 */
package no.fenrivex.bap.composables.recommendations

import android.content.Context
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.foundation.lazy.staggeredgrid.rememberLazyStaggeredGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.oblera.nmp.foundation.advertising.banners.model.AdvertisingData
import com.oblera.nmp.foundation.advertising.banners.ui.BannerPool
import com.oblera.nmp.foundation.advertising.presentation.AdvertisingItemView
import com.oblera.nmp.foundation.advertising.presentation.rememberAdvertisingBannerPool
import com.oblera.nmp.foundation.shared.utils.isVisiblePercentage
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filterNotNull
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.recommendations.ExternalDiscovery
import no.fenrivex.android.recommendations.reachedBottom
import no.fenrivex.bap.composables.metadata.Title
import no.fenrivex.bap.model.RecommerceObjectPageState
import no.fenrivex.dna.R
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.recommendationsapi.model.DiscoveryAdItem
import no.fenrivex.recommendationsapi.model.DiscoveryExternalItem
import no.fenrivex.recommendationsapi.model.DiscoveryItem
import no.fenrivex.recommendationsapi.model.DiscoveryNativeItem
import no.fenrivex.suggestions.model.recommendations.RecommendationItem
import no.fenrivex.ui.components.compose.result.ComposeErrorLayout
import no.fenrivex.ui.components.compose.result.retryButtonConfig
import theme.FinnTheme

@Composable
fun RecommendationsGridContainer(
    screenState: RecommerceObjectPageState,
    lazyListState: LazyStaggeredGridState = rememberLazyStaggeredGridState(),
    content: @Composable () -> Unit,
    bottomSpacing: @Composable () -> Unit,
    getRecommendations: () -> Unit,
    loadMoreRecommendations: () -> Unit,
    advertisingBannerPool: BannerPool,
    advertisingRecommendationPlacements: List<AdvertisingData>?,
    onItemLongPressed: (fullAdId: String) -> Unit,
    recommendationsLoginTrigger: MutableStateFlow<Boolean>,
    onItemClicked: (discoveryItem: DiscoveryItem) -> Unit,
    onItemDisplayed: (discoveryItem: DiscoveryItem) -> Unit,
    cancelActiveRequests: () -> Unit
) {
    // The list is remembered with itself as key, so a new value is used whenever
    // screenState.recommendations no longer equals the previous one; the preload effect below
    // restarts on that same change.
    val recommendations = remember(screenState.recommendations) { screenState.recommendations }

    // derivedStateOf keeps readers from recomposing on every scroll frame; they only see a change
    // when the index of the last visible item changes.
    val lastVisibleIndex by remember(lazyListState) {
        derivedStateOf { lazyListState.layoutInfo.visibleItemsInfo.lastOrNull()?.index }
    }

    // Keying on lastVisibleIndex rebuilds this derived state each time the last visible index
    // moves, so reachedBottom is re-checked at those points rather than on every layout pass.
    val reachedBottom by remember(lastVisibleIndex) {
        derivedStateOf {
            lazyListState.reachedBottom()
        }
    }

    // Runs once while this composable stays composed. An empty list is fetched up front.
    // The current value of the login trigger is skipped, so getRecommendations runs again only
    // on every later change of the login trigger.
    LaunchedEffect(Unit) {
        if (screenState.recommendations.isEmpty()) {
            getRecommendations()
        }
        recommendationsLoginTrigger.drop(1).filterNotNull().collect {
            getRecommendations()
        }
    }

    // Restarts only when reachedBottom flips, so one load is requested per false-to-true change;
    // staying at the bottom does not request again until the grid leaves the bottom and returns.
    LaunchedEffect(reachedBottom) {
        if (reachedBottom) {
            loadMoreRecommendations()
        }
    }

    // A Unit key means the dispose callback runs only when this composable leaves composition,
    // cancelling whatever requests are still in flight.
    DisposableEffect(key1 = Unit) {
        onDispose {
            cancelActiveRequests()
        }
    }

    // Preload first advertisement
    LaunchedEffect(key1 = recommendations) {
        // Only the first placement is used, and its position is the index of the first native item
        // in the list. That matches the position AdvertisingItemView gets from the grid. For
        // example, for [ad, external, native], position 2 is preloaded; with no native item
        // nothing is preloaded.
        advertisingRecommendationPlacements?.firstOrNull()?.let { nativeAdData ->
            val recommendationIndexOfFirstNative = recommendations.indexOfFirst { it.discoveryItem is DiscoveryNativeItem }
            if (recommendationIndexOfFirstNative != -1) advertisingBannerPool.preload(recommendationIndexOfFirstNative, nativeAdData)
        }
    }

    // getRecommendations is wrapped so the grid's retry button calls the same fetch used on entry.
    RecommendationsGrid(
        screenState = screenState,
        lazyListState = lazyListState,
        content = content,
        bottomSpacing = bottomSpacing,
        onItemLongPressed = onItemLongPressed,
        onItemClicked = onItemClicked,
        onItemDisplayed = onItemDisplayed,
        recommendations = recommendations,
        advertisingBannerPool = advertisingBannerPool,
        advertisingRecommendationPlacements = advertisingRecommendationPlacements,
        getRecommendations = { getRecommendations() },
    )
}

@Preview
@Composable
fun DiscoverGridComposablePreview() {
    // The environment is set up with fixed values before the theme is rendered, so the preview can
    // draw the grid outside a running app.
    AppEnvironment.initialize(
        LocalContext.current,
        R.bool.isTablet,
        true,
        true,
        "debug",
        "dev",
        null,
        null
    )
    NMPTheme {
        // With an empty list, the grid goes to its empty branch and shows the header plus the
        // error layout, unless the state marks itself as a preview.
        RecommendationsGrid(
            screenState = object : RecommerceObjectPageState() {},
            lazyListState = rememberLazyStaggeredGridState(),
            content = {},
            bottomSpacing = {},
            onItemLongPressed = {},
            onItemClicked = {},
            onItemDisplayed = {},
            recommendations = listOf(),
            advertisingBannerPool = rememberAdvertisingBannerPool(),
            advertisingRecommendationPlacements = listOf(),
            getRecommendations = {}
        )
    }
}

@Composable
private fun RecommendationsGrid(
    context: Context = LocalContext.current,
    screenState: RecommerceObjectPageState,
    lazyListState: LazyStaggeredGridState,
    content: @Composable () -> Unit,
    bottomSpacing: @Composable () -> Unit,
    onItemLongPressed: (fullAdId: String) -> Unit,
    onItemClicked: (DiscoveryItem) -> Unit,
    onItemDisplayed: (DiscoveryItem) -> Unit,
    recommendations: List<RecommendationItem>,
    advertisingBannerPool: BannerPool,
    advertisingRecommendationPlacements: List<AdvertisingData>?,
    getRecommendations: () -> Unit,
) {
    FinnTheme {
        // Two fixed lanes: recommendation cells take one lane each, while content, header, error
        // and spacing take the full width.
        LazyVerticalStaggeredGrid(
            columns = StaggeredGridCells.Fixed(2),
            modifier = Modifier.fillMaxSize(),
            state = lazyListState
        ) {
            // The page content is always the first item and is shown even when recommendations are
            // hidden or empty.
            item(key = "content_item", span = StaggeredGridItemSpan.FullLine) {
                content()
            }

            // In preview state the whole recommendation section is left out; only content and
            // bottom spacing remain.
            if (!screenState.isPreview) {
                if (recommendations.isNotNullOrEmpty()) {
                    item(key = "header_item", span = StaggeredGridItemSpan.FullLine) {
                        RecommendationsHeader(
                            isLoggedIn = screenState.isLoggedIn
                        )
                    }
                    // Items are keyed by itemId, and a lazy grid rejects repeated keys, so every
                    // itemId in the list must be unique.
                    items(
                        count = recommendations.size,
                        key = {
                            recommendations[it].itemId
                        },
                        span = {
                            StaggeredGridItemSpan.SingleLane
                        },
                    ) { index ->
                        val recommendation = recommendations[index]
                        // Types not matched below still take a keyed slot but draw nothing.
                        when (val discoveryItem = recommendation.discoveryItem) {
                            is DiscoveryAdItem -> {
                                // Each visible cell gets itemModifier, so padding and display
                                // reporting are the same for ads, external items and native items.
                                RecommendationAdItem(
                                    modifier = Modifier.itemModifier(discoveryItem, onItemDisplayed),
                                    recommendation = discoveryItem,
                                    onClick = onItemClicked
                                )
                            }
                            is DiscoveryExternalItem -> {
                                ExternalDiscovery(
                                    modifier = Modifier.itemModifier(discoveryItem, onItemDisplayed),
                                    item = discoveryItem,
                                    onItemClicked =  onItemClicked
                                )
                            }
                            is DiscoveryNativeItem -> {
                                // A native item without content draws nothing and gets no
                                // itemModifier, so it is never reported as displayed.
                                discoveryItem.content?.let {
                                    // The advertising data is remembered per placement list and
                                    // falls back to NO_DATA when the list is null or empty.
                                    AdvertisingItemView(
                                        modifier = Modifier.itemModifier(discoveryItem, onItemDisplayed),
                                        advertisingData = remember(advertisingRecommendationPlacements) { advertisingRecommendationPlacements?.firstOrNull() ?: AdvertisingData.NO_DATA },
                                        position = index,
                                        bannerPool = advertisingBannerPool,
                                    )
                                }
                            }
                            else -> Unit
                        }
                    }
                } else {
                    // An empty list shows the header and the error layout. This also happens
                    // before the first fetch returns, since no loading state is checked here.
                    item(key = "header_item", span = StaggeredGridItemSpan.FullLine) {
                        RecommendationsHeader(
                            isLoggedIn = screenState.isLoggedIn
                        )
                    }
                    // The retry button calls getRecommendations again; the message argument is
                    // left null.
                    item(key = "error_state", span = StaggeredGridItemSpan.FullLine) {
                        ComposeErrorLayout(
                            null,
                            retryButtonConfig(context, getRecommendations)
                        )
                    }
                }
            }

            // Bottom spacing is always the last item, after either recommendations or the error.
            item(key = "bottom_spacing_item", span = StaggeredGridItemSpan.FullLine) {
                bottomSpacing()
            }
        }
    }
}

@Composable
private fun RecommendationsHeader(
    modifier: Modifier = Modifier,
    isLoggedIn: Boolean,
) {
    // The title text follows login state: the personal suggestions string when logged in,
    // otherwise the popular ads string.
    Title(
        modifier = modifier.padding(WarpTheme.dimensions.space2),
        text = stringResource(
            id = when (isLoggedIn) {
                true -> R.string.suggestions_to_you
                else -> R.string.suggestions_popular_ads
            }
        ),
        style = WarpTextStyle.Title3,
    )
}

/**
 * composed is used so the theme dimensions are read in the composition of each item that uses this
 * modifier. Items get space1 padding on both sides, space4 below and none above, so lanes stay
 * apart and rows are spaced only below. The visibility check fires when at least half of the item
 * is visible; only a true result is forwarded to onItemDisplayed, and false is ignored.
 */
fun Modifier.itemModifier(
    recommendation: DiscoveryItem,
    onItemDisplayed: (discoveryItem: DiscoveryItem) -> Unit
): Modifier = this.composed {
    val gridIconVerticalSpace = WarpTheme.dimensions.space4
    val itemHorizontalSpace = WarpTheme.dimensions.space1

    padding(
        start = itemHorizontalSpace,
        end = itemHorizontalSpace,
        bottom = gridIconVerticalSpace,
        top = 0.dp,
    )
        .isVisiblePercentage(0.5f) {
            if (it) {
                onItemDisplayed(recommendation)
            }
        }
}
