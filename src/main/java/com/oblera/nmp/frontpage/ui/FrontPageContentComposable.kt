/*
 * Renders the front page as a pull-to-refresh screen holding a fixed-column lazy grid, built from
 * the layout's components, each paired with its view state from componentStates by displayKey.
 * Three effects run beside the UI: one keeps the advertising banner pool in line with
 * bannersPoolState, one scrolls to the top when scrollToTopTrigger changes, and one reports the
 * last visible grid item. The top bar content goes above the grid, or inside it as the first item
 * on small-height screens. Pulling to refresh clears the banner pool before sending RefreshAll,
 * and favorites messages use the snackbar host drawn at the bottom.
 */
package com.oblera.nmp.frontpage.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.integerResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.offset
import androidx.compose.ui.zIndex

import com.oblera.nmp.frontpage.R
import com.oblera.nmp.android.log.NmpLogger
import com.oblera.nmp.foundation.advertising.banners.ui.BannerPool
import com.oblera.nmp.foundation.advertising.presentation.rememberAdvertisingBannerPool
import com.oblera.nmp.frontpage.domain.models.frontpagelayout.FrontpageComponent
import com.oblera.nmp.frontpage.domain.models.frontpagelayout.FrontpageComponentStyle
import com.oblera.nmp.frontpage.ui.components.contentcards.ContentCardInListWrapper
import com.oblera.nmp.frontpage.ui.components.marketgrid.MarketGrid
import com.oblera.nmp.frontpage.ui.components.marketgrid.MarketGridViewState
import com.oblera.nmp.frontpage.ui.components.orchestratedcontents.OrchestratedContentsViewState
import com.oblera.nmp.frontpage.ui.components.orchestratedcontents.banners.BannersPoolState
import com.oblera.nmp.frontpage.ui.components.orchestratedcontents.orchestratedContentsSection
import com.oblera.nmp.frontpage.ui.components.savedsearches.SavedSearchesContainer
import com.oblera.nmp.frontpage.ui.components.savedsearches.SavedSearchesViewState
import com.oblera.nmp.frontpage.ui.components.searchbar.SearchBar
import com.oblera.nmp.frontpage.ui.components.transactionjourneys.TransactionJourneyViewState
import com.oblera.nmp.frontpage.ui.components.transactionjourneys.mobility.TransactionStatusMobilityContainer
import com.oblera.nmp.frontpage.ui.components.transactionjourneys.recommerce.TransactionStatusRecommerceContainer
import com.oblera.nmp.warp.LocalNmpLogger
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.android.ui.snackbar.FinnSnackbarHost
import no.fenrivex.android.ui.snackbar.FinnSnackbarHostState
import no.fenrivex.favorites.ui.LocalFavoriteSnackbarHandler
import no.fenrivex.favorites.ui.rememberFavoriteSnackbarHandler
import no.fenrivex.promotions.contentcard.repository.ContentCardState

/**
 * Components whose displayKey has no entry in componentStates produce no grid item. gridState is
 * shared by the grid, the banner pool and the effects, so all three see the same scroll position.
 * isRefreshing comes only from the caller; this composable never sets it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FrontPageContentComposable(
    screenState: FrontPageViewState,
    componentStates: Map<String, ComponentViewState>,
    snackBarHostState: FinnSnackbarHostState,
    onUiEvent: (UiEvent) -> Unit,
    bannersPoolState: BannersPoolState,
    scrollToTopTrigger: Long,
    gridState: LazyGridState,
    onLastVisibleItemChanged: (lastVisibleIndex: Int, lastVisibleKey: Any) -> Unit,
    content: @Composable () -> Unit = {},
    isSmallHeight: Boolean = false,
    isRefreshing: Boolean = false,
) {
    // Used for the side-padding fallback error and for local-only debug logs when components are
    // added.
    val logger = LocalNmpLogger.current
    // Bound to snackBarHostState, so favorite actions anywhere below show their messages in the
    // FinnSnackbarHost drawn at the bottom of the box.
    val favoriteSnackbarHandler = rememberFavoriteSnackbarHandler(snackBarHostState)
    // Built from the same gridState as the grid, and handed to the orchestrated contents section
    // and the pull-to-refresh handler.
    val advertisingBannerPool =  rememberAdvertisingBannerPool(state = gridState)

    // Restarts whenever a different bannersPoolState arrives. Empty clears the pool; Preload fills
    // it placement by placement. The pool is not cleared before a Preload.
    LaunchedEffect(bannersPoolState) {
        when (bannersPoolState) {
            is BannersPoolState.Empty -> advertisingBannerPool.clear()
            is BannersPoolState.Preload -> {
                // Each placement is preloaded at its grid index with its own advertising data, in
                // list order.
                bannersPoolState.placements.forEach { placement ->
                    advertisingBannerPool.preload(placement.index, placement.advertisingData)
                }
            }
        }
    }

    // Keyed on the trigger value, so only a changed value runs it again; sending the same value
    // twice scrolls once. The initial value 0 does nothing, and an empty grid is skipped because
    // there is no item 0 to scroll to.
    LaunchedEffect(scrollToTopTrigger) {
        if (scrollToTopTrigger > 0L && gridState.layoutInfo.totalItemsCount > 0) {
            // Jumps straight to the first item without animation; on small-height screens that
            // item is the top bar.
            gridState.scrollToItem(0)
        }
    }

    // Started once for as long as this composable stays in composition. snapshotFlow emits only
    // when the last visible item info changes, so the callback fires when scrolling brings a new
    // last item into view, not on every frame.
    LaunchedEffect(Unit) {
        // Null when nothing is visible, for example before the first layout or with no items, and
        // that case is skipped.
        snapshotFlow { gridState.layoutInfo.visibleItemsInfo.lastOrNull() }
            .collect { lastVisibleItem ->
                if (lastVisibleItem != null) {
                    // The key is the one given to item(), for example a component displayKey or
                    // the small-height top bar key.
                    onLastVisibleItemChanged(
                        lastVisibleItem.index,
                        lastVisibleItem.key,
                    )
                }
            }
    }
    // Removes the side padding for full width components; falls back to plain margins if that fails
    val space1 = WarpTheme.dimensions.space1
    // Cancels the grid's horizontal space1 padding for one item: the child is measured with the
    // maximum width widened by space1 on each side. For example, with space1 at 8 px a 360 px cell
    // lets the child measure up to 376 px. The pair also carries a flag that is true only on the
    // fallback path.
    val (fullWidthComponentModifier, useMargins) = runCatching {
        Modifier
            .layout { measurable, constraints ->
                val placeable = measurable.measure(
                    constraints.offset(horizontal = space1.roundToPx() * 2),
                )
                // The reported size is the widened measurement, so the item takes the extra width
                // instead of being clamped to the cell.
                layout(placeable.width, placeable.height) {
                    placeable.place(0, 0)
                }
            }
            .fillMaxWidth() to false
    }.getOrElse { e ->
        logger.e("FrontPageContentComposable", IllegalStateException("FrontPageContentComposable::removing side padding for full width component Caused exception, falling back to margins, avoiding crash with: ${e.message}"))
        // Fallback: an empty Modifier, so the component keeps the grid's normal side margins.
        Modifier to true
    }
    // fontScale picks the column count and is the key of the remembered value below.
    val fontScale = LocalDensity.current.fontScale
    val columns = integerResource(R.integer.frontpage_orchestratedcontents_columns)
    val columnsLargerFonts =
        integerResource(R.integer.frontpage_orchestratedcontents_columns_larger_fonts)
    // Below a font scale of 1.5 the normal column resource is used; at 1.5 or above the
    // larger-fonts resource is used. For example, 1.3 gives columns and 1.5 gives
    // columnsLargerFonts.
    val columnCount =
        remember(fontScale) { if (fontScale < 1.5F) columns else columnsLargerFonts }
    // Only the vertical gap between grid rows grows with font scale; the horizontal gap stays at
    // space2.
    val gridContentSpacing = WarpDimensions.adaptDpToFontScale(WarpTheme.dimensions.space1)
    // Makes the favorite snackbar handler available to every component composed inside the grid.
    CompositionLocalProvider(LocalFavoriteSnackbarHandler provides favoriteSnackbarHandler) {
        val pullToRefreshState = rememberPullToRefreshState()
        // onRefresh is remembered with the pool and onUiEvent as keys, so a new lambda is made
        // only when one of them changes. The indicator uses the same state and isRefreshing flag
        // and sits at the top center.
        PullToRefreshBox(
            isRefreshing = isRefreshing,
            onRefresh = remember(advertisingBannerPool, onUiEvent) { { onPullToRefresh(advertisingBannerPool, onUiEvent) } },
            modifier = Modifier
                .fillMaxSize()
                .background(WarpTheme.colors.background.default)
                .windowInsetsPadding(WindowInsets.safeDrawing),
            state = pullToRefreshState,
            indicator = {
                PullToRefreshDefaults.Indicator(
                    state = pullToRefreshState,
                    isRefreshing = isRefreshing,
                    modifier = Modifier.align(Alignment.TopCenter),
                    color = WarpTheme.colors.icon.secondary,
                )
            },
        ) {
            // Clips drawing to the column, so overflow from the top bar or grid items stays inside
            // the screen area.
            Column(
                modifier = Modifier
                    .clipToBounds(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // When small height device we need to show the top bar content inside the scrollable LazyGrid
                if (!isSmallHeight) {
                    // zIndex 1 draws the top bar above its sibling grid wherever their drawing
                    // overlaps.
                    Box(
                        modifier = Modifier.zIndex(1f),
                        contentAlignment = Alignment.TopStart,
                    ) { content() }
                }
                // With the top bar inside the grid there is no gap above it; otherwise space1
                // separates the bar from the first component.
                val topPadding = if (isSmallHeight) 0.dp else WarpTheme.dimensions.space1
                // weight(1f) gives the grid all the height left under the top bar. Its horizontal
                // space1 padding is what fullWidthComponentModifier widens past.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(columnCount),
                    modifier = Modifier
                        .weight(1f)
                        .padding(horizontal = WarpTheme.dimensions.space1),
                    state = gridState,
                    contentPadding = PaddingValues(top = topPadding, bottom = WarpTheme.dimensions.space2),
                    verticalArrangement = Arrangement.spacedBy(gridContentSpacing),
                    horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
                ) {
                    // When small height device we need to show the top bar content inside the scrollable LazyGrid
                    if (isSmallHeight) {
                        // A fixed key and a span over the whole row put the top bar at index 0,
                        // ahead of every component.
                        item(key = "Small height scrollable frontpage top bar", span = { GridItemSpan(maxLineSpan) }) {
                            content()
                        }
                    }
                    // Only NormalState carries a layout; every other screen state shows no
                    // components, only the top bar. Components styled STICKY_TOP are dropped from
                    // the grid.
                    val components: List<FrontpageComponent> =
                        (if (screenState is FrontPageViewState.NormalState) {
                            screenState.layout.components
                        } else {
                            emptyList()
                        }).filter { it.style != FrontpageComponentStyle.STICKY_TOP }

                    for (component in components) {
                        // displayKey is both the map key and the item key, so it must be unique
                        // across components; LazyVerticalGrid rejects duplicate item keys.
                        val componentViewState = componentStates[component.displayKey] ?: continue

                        when (component) {
                            is FrontpageComponent.Broadcast -> {
                                item(key = component.displayKey, span = { GridItemSpan(maxLineSpan) }) {
                                }
                            }
                            is FrontpageComponent.ContentCard -> {
                                // A state of another type, or any ContentCardState other than
                                // ShowCard, adds no item.
                                val contentCardState =
                                    (componentViewState as? ComponentViewState.ContentCard)?.state
                                if (contentCardState is ContentCardState.ShowCard) {
                                    item(key = component.displayKey, span = { GridItemSpan(maxLineSpan) }) {
                                        // Logged when the item is composed, not when it is added
                                        // to the grid.
                                        logger.dLocalOnly("Frontpage", "FrontPageContentComposable::adding ContentCardInListWrapper::state is: $contentCardState")
                                        ContentCardInListWrapper(contentCardState = contentCardState, onUiEvent = onUiEvent)
                                    }
                                }
                            }
                            is FrontpageComponent.MarketGrid -> {
                                // Don't show if hidden
                                val marketGridState =
                                    (componentViewState as? ComponentViewState.MarketGrid)?.state
                                        ?: MarketGridViewState.Hidden

                                if (screenState !is FrontPageViewState.NoConnectionErrorState &&
                                    marketGridState !is MarketGridViewState.Hidden
                                ) {
                                    item(key = component.displayKey, span = { GridItemSpan(maxLineSpan) }) {
                                        MarketGrid(
                                            onUiEvent,
                                            marketGridState,
                                            component,
                                            false,
                                            false,
                                        )
                                    }
                                }
                            }
                            is FrontpageComponent.OrchestratedContents -> {
                                // A missing or mismatched state falls back to the hidden state
                                // rather than skipping the call.
                                val sectionState =
                                    (componentViewState as? ComponentViewState.Recommendations)?.state
                                        ?: OrchestratedContentsViewState.OrchestratedContentsHiddenState
                                // Adds its own items straight into this grid scope, using the
                                // shared banner pool, instead of being wrapped in a single item
                                // here.
                                orchestratedContentsSection(
                                    orchestratedContentsViewState = sectionState,
                                    component = component,
                                    screenState = screenState,
                                    onUiEvent = onUiEvent,
                                    advertisingBannerPool = advertisingBannerPool,
                                )
                            }
                            is FrontpageComponent.SavedSearches -> {
                                // A missing or mismatched entry counts as hidden, so no item is
                                // added.
                                val savedSearchesState =
                                    (componentViewState as? ComponentViewState.SavedSearches)?.state
                                        ?: SavedSearchesViewState.HiddenState
                                if (savedSearchesState !is SavedSearchesViewState.HiddenState) {
                                    // Logged each time the grid content is rebuilt, outside the
                                    // item lambda.
                                    logger.dLocalOnly("Frontpage", "FrontPageContentComposable::adding SavedSearchesContainer::state is: $savedSearchesState")
                                    item(key = component.displayKey, span = { GridItemSpan(maxLineSpan) }) {
                                        // The only component given fullWidthComponentModifier, so
                                        // it stretches across the grid's side padding.
                                        SavedSearchesContainer(
                                            modifier = fullWidthComponentModifier,
                                            savedSearchesViewState = savedSearchesState,
                                            onUiEvent = onUiEvent,
                                            component = component,
                                        )
                                    }
                                }
                            }
                            is FrontpageComponent.SearchBar -> {
                                // Always added once the component has any state entry; the entry's
                                // content is not checked.
                                item(key = component.displayKey, span = { GridItemSpan(maxLineSpan) }) {
                                    SearchBar(onUiEvent = onUiEvent)
                                }
                            }
                            is FrontpageComponent.TransactionJourneyMobility -> {
                                // Only an OnGoing state is shown; anything else, including a
                                // missing entry, adds no item.
                                val transactionJourneyState =
                                    (componentViewState as? ComponentViewState.TransactionJourney)?.state
                                        ?: TransactionJourneyViewState.Hidden
                                if (transactionJourneyState is TransactionJourneyViewState.OnGoing) {
                                    item(key = component.displayKey, span = { GridItemSpan(maxLineSpan) }) {
                                        logger.dLocalOnly("Frontpage", "FrontPageContentComposable::adding TransactionStatusMobilityContainer::state is: $transactionJourneyState")
                                        TransactionStatusMobilityContainer(
                                            transactionJourneyState,
                                            onUiEvent,
                                        )
                                    }
                                }
                            }
                            is FrontpageComponent.TransactionJourneyRecommerce -> {
                                // Same rule as the mobility case, but shown with the recommerce
                                // container.
                                val transactionJourneyState =
                                    (componentViewState as? ComponentViewState.TransactionJourney)?.state
                                        ?: TransactionJourneyViewState.Hidden
                                if (transactionJourneyState is TransactionJourneyViewState.OnGoing) {
                                    item(key = component.displayKey, span = { GridItemSpan(maxLineSpan) }) {
                                        logger.dLocalOnly("Frontpage", "FrontPageContentComposable::adding TransactionStatusRecommerceContainer::state is: $transactionJourneyState")
                                        TransactionStatusRecommerceContainer(
                                            transactionJourneyState,
                                            onUiEvent,
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Custom snackbar host
            FinnSnackbarHost(
                hostState = snackBarHostState,
                modifier = Modifier.align(Alignment.BottomCenter),
            )
        }
    }

}

/**
 * Clears every preloaded banner before sending RefreshAll, so banners placed for the old content
 * are gone before the refreshed state arrives. A later Preload state fills the pool again through
 * the bannersPoolState effect.
 */
private fun onPullToRefresh(advertisingBannerPool: BannerPool, onUiEvent: (UiEvent) -> Unit) {
    advertisingBannerPool.clear()
    onUiEvent(UiEvent(action = FrontPageAction.RefreshAll))
}
