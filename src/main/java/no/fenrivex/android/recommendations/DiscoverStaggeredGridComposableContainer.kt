/*
 * Shows discovery recommendations from a view model in a two-column staggered grid, with a
 * full-width caller-supplied content slot at the top. The container starts loading when it enters
 * composition and reloads each time the login flag emits. It asks for more items when the scroll
 * state reports the bottom, and it clears the view model state when it leaves composition. On
 * success it preloads an ad banner into a shared pool at the first native item's index. It then
 * passes the items to the private grid, which picks a renderer for each item type and reports an
 * item as displayed once half of it is visible.
 */
package no.fenrivex.android.recommendations

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.foundation.lazy.staggeredgrid.itemsIndexed
import androidx.compose.foundation.lazy.staggeredgrid.rememberLazyStaggeredGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview

import com.oblera.nmp.foundation.advertising.banners.model.AdvertisingData
import com.oblera.nmp.foundation.advertising.banners.ui.BannerPool
import com.oblera.nmp.foundation.advertising.presentation.AdvertisingItemView
import com.oblera.nmp.foundation.advertising.presentation.rememberAdvertisingBannerPool
import com.oblera.nmp.foundation.shared.utils.isVisiblePercentage

import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.flow.filterNotNull

import no.fenrivex.android.AppEnvironment
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.recommendationsapi.model.DiscoveryAdItem
import no.fenrivex.recommendationsapi.model.DiscoveryExternalItem
import no.fenrivex.recommendationsapi.model.DiscoveryItem
import no.fenrivex.recommendationsapi.model.DiscoveryNativeItem
import no.fenrivex.recommendationsapi.model.UnsupportedDiscoveryItem

import theme.FinnTheme

@Composable
@Deprecated(
    message = "Use DiscoverGridComposableContainer instead"
)
/**
 * Scroll state, padding and arrangement come from the caller, so a parent can own the scroll
 * position. Nothing is drawn, not even the content slot, until the view model state is a Success.
 */
fun DiscoverStaggeredGridComposableContainer(
    modifier: Modifier = Modifier,
    isCompact: Boolean = true,
    discoverViewModel: DiscoverViewModel,
    state: LazyStaggeredGridState = rememberLazyStaggeredGridState(),
    values: PaddingValues = PaddingValues(
        horizontal = FinnTheme.dimensions.paddingMedium,
    ),
    horizontal: Arrangement.Horizontal = Arrangement.spacedBy(
        FinnTheme.dimensions.paddingMedium,
    ),
    content: @Composable () -> Unit,
    bottomSpacing: @Composable () -> Unit,
    request: DiscoverRequest,
    onClick: (DiscoveryItem) -> Unit,
    hideTitle: Boolean = false,
    advertisingPlacements: List<AdvertisingData>? = null,
) {
    // One pool is shared with the grid, so the index preloaded below is the same index that
    // AdvertisingItemView later reads from the pool.
    val pool = rememberAdvertisingBannerPool (isVisible = true)
    // Deriving from layout info means readers change only when the last visible index changes, not
    // on every scrolled pixel.
    val lastVisibleIndex = remember { derivedStateOf { state.layoutInfo.visibleItemsInfo.lastOrNull()?.index } }
    // Keyed on the last visible index, so moving from index 9 to 10 rebuilds this state and runs
    // state.reachedBottom() again.
    val reachedBottomState = remember(lastVisibleIndex.value) { derivedStateOf { state.reachedBottom() } }

    // Runs once per entry into composition. The initial load is skipped when the view model
    // already holds a state.
    LaunchedEffect(Unit) {
        if (discoverViewModel.state.value == null) {
            discoverViewModel.loadRecommendations(request)
        }

        // This collect suspends for the life of the effect, so nothing placed after it would run.
        // Null emissions are skipped, and each known login value triggers a reload with
        // isPersonalized set to it.
        discoverViewModel.isLoggedIn.filterNotNull().collect {
            discoverViewModel.loadRecommendations(request.copy(isPersonalized = it))
        }
    }

    // Keyed on the boolean, so loadMore fires on the change to true and not again while the grid
    // stays at the bottom.
    LaunchedEffect(reachedBottomState.value) {
        if (reachedBottomState.value) {
            discoverViewModel.loadMore()
        }
    }

    // Clearing on dispose leaves the state null, so the next entry into composition loads again
    // through the check above.
    DisposableEffect(Unit) { onDispose { discoverViewModel.clearState() } }

    // Error and null states render nothing at all.
    when (val recommendations = discoverViewModel.state.collectAsState().value) {
        is DiscoveryState.Success -> {
            // Keyed on placements and items, so each new page or placement list empties the pool
            // before preloading. For items [Ad, External, Native, Native], index 2 is preloaded
            // with the first placement.
            LaunchedEffect(advertisingPlacements, recommendations.items) {
                pool.clear()

                // Holds the first AdvertisingData, or null when the list is null or empty, and
                // null skips preloading.
                val isAdvertisingEnabled = advertisingPlacements?.firstOrNull()

                if (isAdvertisingEnabled != null) {
                    val indexOfFirstNativeAd =
                        recommendations.items.indexOfFirst { item -> item is DiscoveryNativeItem }

                    if (indexOfFirstNativeAd >= 0) {
                        pool.preload(index = indexOfFirstNativeAd, data = isAdvertisingEnabled)
                    }
                }
            }

            // Arguments are positional, so their order must follow the private function's
            // parameter list. onItemDisplayed becomes the visibility callback.
            DiscoverStaggeredGridComposable(
                modifier,
                isCompact,
                state,
                recommendations.items,
                recommendations.isPersonal,
                content,
                bottomSpacing,
                onClick,
                discoverViewModel::onItemDisplayed,
                values,
                horizontal,
                hideTitle,
                advertisingPlacements,
                pool,
            )
        }

        is DiscoveryState.Error -> {
            // Don't do anything for error state
        }

        null -> {
            // Don't do anything
        }
    }
}

@Preview
@Composable
fun DiscoverStaggeredGridComposablePreview() {
    // Called on every composition of the preview, with dev and debug flags and no backend URL or
    // ad origin.
    AppEnvironment.initialize(
        context = LocalContext.current,
        isTablet = no.fenrivex.dna.R.bool.isTablet,
        isDev = true,
        isDebug = true,
        gitHub = "debug",
        flavorName = "dev",
        cdoMobileBffUrl = null,
        adOrigin = null
    )

    FinnTheme {
        previewContent()
    }
}

@Composable
@Deprecated(
    message = "Use DiscoverGridComposable instead"
)
/**
 * Every recommendation takes a single lane. Only the content slot, the header and the empty-list
 * spacer span both columns.
 */
private fun DiscoverStaggeredGridComposable(
    modifier: Modifier = Modifier,
    isCompact: Boolean,
    state: LazyStaggeredGridState = rememberLazyStaggeredGridState(),
    recommendations: ImmutableList<DiscoveryItem>,
    personal: Boolean,
    content: @Composable () -> Unit,
    bottomSpacing: @Composable () -> Unit,
    onClick: (DiscoveryItem) -> Unit,
    onItemVisible: (DiscoveryItem) -> Unit,
    values: PaddingValues,
    horizontal: Arrangement.Horizontal,
    hideTitle: Boolean,
    advertisingPlacements: List<AdvertisingData>?,
    pool: BannerPool,
) {
    FinnTheme {
        // Exactly two columns, so the single-lane items fill alternating lanes by the grid's own
        // placement.
        LazyVerticalStaggeredGrid(
            columns = StaggeredGridCells.Fixed(2),
            state = state,
            contentPadding = values,
            horizontalArrangement = horizontal,
        ) {
            // The fixed key keeps the leading content's identity when the recommendation list
            // changes.
            item(key = "content_item", span = StaggeredGridItemSpan.FullLine) {
                content()
            }

            // With no recommendations, the grid shows only the content slot and bottomSpacing. The
            // header and items are skipped.
            if(recommendations.isNotNullOrEmpty()) {
                if (!hideTitle) {
                    item (key = "text_header_item", span = StaggeredGridItemSpan.FullLine) {
                        DiscoverTextHeader(modifier, isCompact, personal)
                    }
                }
                // Keys come from item ids, and lazy layouts reject duplicate keys, so ids must be
                // unique within the list. The index counts only recommendations, not the content
                // or header items.
                itemsIndexed(
                    items = recommendations,
                    key = { _, e -> e.id },
                    span = { _, e -> when(e) {
                        is DiscoveryAdItem -> StaggeredGridItemSpan.SingleLane
                        is DiscoveryExternalItem -> StaggeredGridItemSpan.SingleLane
                        is DiscoveryNativeItem -> StaggeredGridItemSpan.SingleLane
                        is UnsupportedDiscoveryItem -> StaggeredGridItemSpan.SingleLane
                    } },
                ) { index, item ->
                    when (item) {
                        is DiscoveryAdItem -> DiscoveryAdItem(
                            modifier = Modifier
                                .padding(bottom = FinnTheme.dimensions.paddingLarge)
                                .isVisiblePercentage(
                                    percentBoundaryPoint = 0.5F,
                                    listener = { onItemVisible(item) },
                                ),
                            ad = item,
                            onClick = onClick,
                        )

                        is DiscoveryExternalItem -> ExternalDiscovery(
                            modifier = modifier
                                .padding(bottom = FinnTheme.dimensions.paddingLarge)
                                .isVisiblePercentage(
                                    percentBoundaryPoint = 0.5F,
                                    listener = { onItemVisible(item) },
                                ),
                            search = item,
                            onClick = onClick,
                        )

                        is DiscoveryNativeItem -> {
                            // A native item with null content renders nothing but still keeps its
                            // keyed slot in the grid.
                            if (item.content != null) {
                                // Remembered without keys, so the placement is fixed at this
                                // item's first composition. Without placements, it falls back to
                                // NO_DATA.
                                val advertisingData = remember { advertisingPlacements?.firstOrNull() ?: AdvertisingData.NO_DATA }

                                // The index here is the item's position in recommendations, which
                                // matches the index preloaded into the pool by the container.
                                AdvertisingItemView(
                                    modifier = Modifier
                                        .padding(bottom = FinnTheme.dimensions.paddingLarge)
                                        .isVisiblePercentage(
                                            percentBoundaryPoint = 0.5F,
                                            listener = { onItemVisible(item) }
                                        ),
                                    data = advertisingData,
                                    index = index,
                                    pool = pool
                                )
                            }
                        }

                        is UnsupportedDiscoveryItem -> {
                            // no-op
                        }
                    }
                }
            } else {
                // This item has no key, so the grid uses its default positional key.
                item(span = StaggeredGridItemSpan.FullLine) {
                    bottomSpacing()
                }
            }

        }
    }
}
