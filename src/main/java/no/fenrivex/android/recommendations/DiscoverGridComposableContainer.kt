/*
 * Shows a two-column lazy grid of discovery recommendations backed by a DiscoverViewModel, with a
 * caller-supplied top row, an optional header and native ad cells. The public container starts
 * loading when it enters composition and reloads on each non-null login emission. It asks for more
 * items when the last grid entry becomes visible and clears the view model state when it leaves
 * composition. It turns the view model state into an item list and a personalized flag, and
 * preloads a banner for the first native item. It then hands everything to the private grid
 * composable, while reachedBottom decides when paging fires.
 */
package no.fenrivex.android.recommendations

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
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
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.flow.filterNotNull

import no.fenrivex.android.AppEnvironment
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.recommendationsapi.model.DiscoveryAdItem
import no.fenrivex.recommendationsapi.model.DiscoveryExternalItem
import no.fenrivex.recommendationsapi.model.DiscoveryItem
import no.fenrivex.recommendationsapi.model.DiscoveryNativeItem
import no.fenrivex.recommendationsapi.model.UnsupportedDiscoveryItem

import theme.FinnTheme

/**
 * Owns the loading side effects and the banner pool, and leaves the layout to
 * DiscoverGridComposable.
 */
@Composable
fun DiscoverGridComposableContainer(
    modifier: Modifier = Modifier,
    showHeader: Boolean = true,
    discoverViewModel: DiscoverViewModel,
    state: LazyGridState = rememberLazyGridState(),
    values: PaddingValues = PaddingValues(horizontal = FinnTheme.dimensions.paddingMedium),
    horizontal: Arrangement.Horizontal = Arrangement.spacedBy(FinnTheme.dimensions.paddingMedium),
    content: @Composable () -> Unit,
    bottomSpacing: @Composable () -> Unit,
    request: DiscoverRequest,
    onClick: (DiscoveryItem) -> Unit,
    advertisingPlacements: List<AdvertisingData>?
) {
    // Remembered across recompositions; the preload effect below clears and refills it whenever
    // the items or placements change.
    val pool = rememberAdvertisingBannerPool(true)
    // derivedStateOf means that reading layoutInfo here only causes recomposition when the last
    // visible index changes, not on every scroll frame.
    val lastVisibleIndex = remember {
        derivedStateOf {
            state.layoutInfo.visibleItemsInfo.lastOrNull()?.index
        }
    }

    // Keyed on the last visible index, so the bottom check is rebuilt each time that index moves.
    val isAtBottom = remember(lastVisibleIndex.value) {
        derivedStateOf { reachedBottom(state) }
    }
    // Keyed on Unit, so it runs once per entry into composition. The initial load is skipped if
    // the view model already holds a state. The collect then suspends for as long as the
    // composable stays composed, reloading on every non-null login value.
    LaunchedEffect(key1 = Unit, block = {
        if (discoverViewModel.state.value == null) {
            discoverViewModel.loadRecommendations(request)
        }

        discoverViewModel.isLoggedIn.filterNotNull().collect {
            discoverViewModel.loadRecommendations(request)
        }
    })

    // Restarts whenever isAtBottom flips, and loads only on a flip to true. Staying at the bottom
    // does not request another page until the value goes false and then true again.
    LaunchedEffect(key1 = isAtBottom.value, block = {
        if (isAtBottom.value) {
            discoverViewModel.loadMore()
        }
    })

    DisposableEffect(key1 = Unit) {
        onDispose {
            // Because the state is reset to null here, the next entry into composition passes the
            // null check above and loads again.
            discoverViewModel.clearState()
        }
    }

    val discoveryState = discoverViewModel.state.collectAsState().value

    // Error and null both give an empty list, so the grid falls back to the bottomSpacing row.
    val items = when (discoveryState) {
        is DiscoveryState.Success -> discoveryState.items
        is DiscoveryState.Error, null -> persistentListOf()
    }

    // Preload a banner for the first native ad slot in the list
    LaunchedEffect(key1 = advertisingPlacements, key2 = items) {
        // Cleared first so that banners preloaded for positions in an earlier list are dropped.
        pool.clear()
        advertisingPlacements?.firstOrNull()?.let { data ->
            val index = items.indexOfFirst { item -> item is DiscoveryNativeItem }
            // The index is relative to items, the same index itemsIndexed hands to
            // AdvertisingItemView, so the preload and the view refer to the same slot. For items
            // [External, Ad, Native], the preload goes to position 2.
            if (index >= 0) pool.preload(index, data)
        }
    }

    // Only a Success state can mark the header as personalized.
    val personal = when (discoveryState) {
        is DiscoveryState.Success -> discoveryState.isPersonalized
        is DiscoveryState.Error, null -> false
    }

    DiscoverGridComposable(
        modifier = modifier,
        showHeader = showHeader,
        state = state,
        personal = personal,
        items = items,
        content = content,
        bottomSpacing = bottomSpacing,
        onClick = onClick,
        onItemVisible = discoverViewModel::onItemDisplayed,
        values = values,
        horizontal = horizontal,
        advertisingPlacements = advertisingPlacements,
        pool = pool,
    )
}

@Preview
@Composable
fun DiscoverGridComposablePreview() {
    AppEnvironment.initialize(
        context = LocalContext.current,
        isTabletRes = no.fenrivex.dna.R.bool.isTablet,
        isDebug = true,
        hasDebugFeatures = true,
        buildType = "debug",
        flavor = "dev",
        versionName = null,
        environment = null
    )
    FinnTheme {
        DiscoverGridComposablePreviewContent()
    }
}

/**
 * Lays out a full-width content row, then either a header row plus one cell per recommendation, or
 * a full-width bottomSpacing row when the list is empty.
 */
@Composable
private fun DiscoverGridComposable(
    modifier: Modifier = Modifier,
    showHeader: Boolean,
    state: LazyGridState = rememberLazyGridState(),
    items: ImmutableList<DiscoveryItem>,
    personal: Boolean,
    content: @Composable () -> Unit,
    bottomSpacing: @Composable () -> Unit,
    onClick: (DiscoveryItem) -> Unit,
    onItemVisible: (DiscoveryItem) -> Unit,
    values: PaddingValues,
    horizontal: Arrangement.Horizontal,
    advertisingPlacements: List<AdvertisingData>?,
    pool: BannerPool
) {
    FinnTheme {
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            state = state,
            contentPadding = values,
            horizontalArrangement = horizontal
        ) {
            // Always emitted first, so it is grid index 0 whether or not any recommendations
            // exist.
            item(span = { GridItemSpan(2) }, content = { content() })

            if (items.isNotNullOrEmpty()) {
                // The row is emitted even when showHeader is false, in which case it is just
                // empty. This keeps the grid indices the same, so with 5 recommendations the grid
                // holds 7 entries.
                item(span = { GridItemSpan(2) }) {
                    if (showHeader) DiscoverTextHeader(modifier = modifier, toYou = personal)
                }

                // Keys come from recommendation ids. Compose lazy grids reject duplicate keys, so
                // the ids must be unique within the list.
                itemsIndexed(
                    items = items,
                    key = { _, recommendation ->
                        recommendation.id
                    },
                    span = { _, _ ->
                        GridItemSpan(1)
                    }
                ) { index, item ->
                    when (item) {
                        is DiscoveryAdItem -> {
                            // The visibility callback fires once at least half of the cell is
                            // shown. It is remembered per callback and item so that the modifier
                            // keeps the same lambda across recompositions.
                            DiscoveryAdItem(
                                modifier = modifier
                                    .padding(bottom = FinnTheme.dimensions.paddingLarge)
                                    .isVisiblePercentage(
                                        visibleThreshold = 0.5f,
                                        onVisibilityChanged = remember(onItemVisible, item) {
                                            { onItemVisible(item) }
                                        }
                                    ),
                                recommendation = item,
                                onClick = onClick
                            )
                        }

                        is DiscoveryExternalItem -> {
                            ExternalDiscovery(
                                modifier = modifier
                                    .padding(bottom = FinnTheme.dimensions.paddingLarge)
                                    .isVisiblePercentage(
                                        visibleThreshold = 0.5f,
                                        onVisibilityChanged = remember(onItemVisible, item) {
                                            { onItemVisible(item) }
                                        }
                                    ),
                                item = item,
                                onItemClicked = onClick
                            )
                        }

                        is DiscoveryNativeItem -> {
                            // A native item with null content renders nothing but still takes up a
                            // grid cell.
                            item.content?.let {
                                // Built on a fresh Modifier rather than the passed modifier. The
                                // advertisingData is remembered without keys, so each cell keeps
                                // the placement it read on its first composition.
                                AdvertisingItemView(
                                    modifier = Modifier
                                        .padding(bottom = FinnTheme.dimensions.paddingLarge)
                                        .isVisiblePercentage(
                                            visibleThreshold = 0.5f,
                                            onVisibilityChanged = remember(onItemVisible, item) {
                                                { onItemVisible(item) }
                                            }
                                        ),
                                    advertisingData = remember { advertisingPlacements?.firstOrNull() ?: AdvertisingData.NO_DATA },
                                    position = index,
                                    bannerPool = pool
                                )
                            }
                        }

                        is UnsupportedDiscoveryItem -> {
                            // Unsupported items are not shown
                        }
                    }
                }
            } else {
                // With no recommendations the grid holds two entries, content at 0 and this row at
                // 1. If both are visible, reachedBottom returns true.
                item(span = { GridItemSpan(2) }, content = { bottomSpacing() })
            }
        }
    }
}

/** True when the grid shows its last row, so the next page is due. An empty grid is never at its bottom. */
private fun reachedBottom(state: LazyGridState): Boolean {
    val lastVisibleItem = state.layoutInfo.visibleItemsInfo.lastOrNull() ?: return false
    // Index 0 is excluded, so a grid whose only laid-out entry is its first does not count as
    // being at the bottom. With 5 recommendations, totalItemsCount is 7 and this becomes true once
    // index 6 is visible.
    return lastVisibleItem.index != 0 && lastVisibleItem.index == state.layoutInfo.totalItemsCount - 1
}
