/*
 * Renders the semantic search results screen and drives it from a single results State.
 * SemanticSearchScreen builds a scaffold with a scroll-driven top bar, a snackbar area, an
 * optional bottom sheet and the result body. The grid's LazyGridState is shared: the grid scrolls
 * it, and animatedTopBarState reads it to pick FULL, HALF or MINIMAL for the top bar. The
 * showBottomSheet flag is shared between the top bar and the bottom sheet.
 * favoriteSnackbarHostState is shown in the scaffold's snackbar slot and also backs the favorite
 * handler that SearchResultContent provides to the grid, so favorite messages surface there.
 * Scroll-to-top requests arrive as scrollToTop and are cleared through resetScrollToTop once the
 * grid has scrolled.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.ui.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.recommerce.search.semanticsearch.tracking.ClickItemViewTracking
import com.oblera.nmp.recommerce.search.semanticsearch.tracking.SemanticSearchTrackingEvent
import com.oblera.nmp.recommerce.search.semanticsearch.ui.SearchMode
import com.oblera.nmp.recommerce.search.semanticsearch.ui.SemanticSearchAction
import com.oblera.nmp.recommerce.search.semanticsearch.ui.openItem
import com.oblera.nmp.recommerce.search.semanticsearch.ui.compose.mappers.SemanticSearchErrorViewMapper
import com.oblera.nmp.recommerce.search.semanticsearch.ui.compose.mappers.SemanticSearchResultViewMapper
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.AnimatedTopBarState
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.RelatedSearchesSectionViewState
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.SemanticSearchFeedbackSectionViewState
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.SemanticSearchItemViewState
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.SemanticSearchResultItemViewState
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.mappers.SemanticSearchErrorViewStateMapper
import com.oblera.nmp.warp.components.WarpScaffold
import com.oblera.nmp.warp.components.WarpState
import com.oblera.nmp.warp.components.WarpStateType
import com.oblera.nmp.warp.components.WarpToast
import com.oblera.nmp.warp.components.WarpToastState
import com.oblera.nmp.warp.components.WarpToastType
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.ui.components.compose.result.State
import no.fenrivex.ui.components.compose.result.getSuccessOrNull
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.Feature
import no.fenrivex.android.ui.snackbar.FinnSnackbarHost
import no.fenrivex.android.ui.snackbar.FinnSnackbarHostState
import no.fenrivex.charcoal.ui.appliedfilterchip.AppliedFilterData
import no.fenrivex.dna.R
import no.fenrivex.favorites.ui.LocalFavoriteSnackbarHandler
import no.fenrivex.favorites.ui.rememberFavoriteSnackbarHandler

/**
 * Only state and callbacks come in, and only actions, tracking events and callbacks go out; the
 * bottom sheet flag, sheet state, coroutine scope and favorite snackbar host state are kept here.
 * With the default toastState, the toast state is remembered once per call site.
 */
@Composable
fun SemanticSearchScreen(
    searchTerm: String,
    filterCount: Int,
    searchResults: State<List<SemanticSearchItemViewState>>,
    isSearchActive: Boolean,
    appliedFilterData: List<AppliedFilterData>,
    placeholderText: String,
    listState: LazyGridState,
    columns: Int,
    scrollToTop: Boolean,
    semanticSearchResultViewMapper: SemanticSearchResultViewMapper,
    semanticSearchErrorViewStateMapper: SemanticSearchErrorViewStateMapper,
    searchErrorViewStateMapper: SemanticSearchErrorViewMapper,
    sendAction: (SemanticSearchAction) -> Unit,
    sendTracking: (SemanticSearchTrackingEvent) -> Unit,
    onOpenFeedbackForm: () -> Unit,
    resetScrollToTop: () -> Unit,
    onConfigurationChanged: () -> Unit,
    searchMode: SearchMode,
    imageBytes: ByteArray? = null,
    onVisualSearchClick: () -> Unit = {},
    toastState: WarpToastState? = remember { WarpToastState() },
    onErrorDismissed: () -> Unit,
) {
    // skipPartiallyExpanded = true gives the sheet no half-open stop, so it is either hidden or
    // fully expanded.
    val modalBottomSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val coroutineScope = rememberCoroutineScope()
    // The flag is rememberSaveable, so an open sheet stays open when the state is restored. The
    // same MutableState object goes to both top bar variants and to the sheet, so they all read
    // and write one flag.
    val showBottomSheet = rememberSaveable { mutableStateOf(false) }
    // This uses plain remember rather than rememberSaveable, so queued snackbars are not restored
    // along with saved state.
    val favoriteSnackbarHostState = remember { FinnSnackbarHostState() }
    val configuration = LocalConfiguration.current
    // The effect is keyed on orientation, so onConfigurationChanged runs once on first composition
    // and again on every orientation change, not on other configuration changes.
    LaunchedEffect(configuration.orientation) {
        onConfigurationChanged()
    }
    WarpScaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            if (!AppEnvironment.isPortrait() && !AppEnvironment.isTablet()) {
                // Each branch calls animatedTopBarState at its own place in the composition, so
                // each branch keeps its own remembered scroll tracking rather than sharing one.
                val animatedTopBarState = animatedTopBarState(listState)
                SemanticSearchResultTopBarLandscape(
                    showFurtherInformation = showBottomSheet,
                    animatedTopBarState = animatedTopBarState,
                    query = searchTerm,
                    hideQueryInSearchField = isSearchActive,
                    appliedFilterData = appliedFilterData,
                    placeholder = placeholderText,
                    hotsCount = filterCount,
                    mode = searchMode,
                    imageBytes = imageBytes,
                    onAction = { action -> sendAction(action) },
                    trackingHandler = { event -> sendTracking(event) },
                    onClick = onVisualSearchClick,
                )
            } else {
                val animatedTopBarState = animatedTopBarState(listState)
                SemanticSearchResultTopBar(
                    showFurtherInformation = showBottomSheet,
                    animatedTopBarState = animatedTopBarState,
                    query = searchTerm,
                    hideQueryInSearchField = isSearchActive,
                    appliedFilterData = appliedFilterData,
                    placeholder = placeholderText,
                    hotsCount = filterCount,
                    mode = searchMode,
                    imageBytes = imageBytes,
                    onAction = { action -> sendAction(action) },
                    trackingHandler = { event -> sendTracking(event) },
                    onClick = onVisualSearchClick,
                )
            }
        },
        snackbarHost = {
            Box(
                Modifier.padding(
                    start = WarpTheme.dimensions.space2,
                    end = WarpTheme.dimensions.space2,
                    bottom = dimensionResource(R.dimen.bottom_bar_height) - WarpTheme.dimensions.space2,
                ),
                contentAlignment = Alignment.TopStart,
            ) {
                // A null toastState falls back to a fresh default state. Dismissing the toast only
                // reports back through onErrorDismissed; this screen does not clear the error
                // itself.
                WarpToast(
                    modifier = Modifier.testTag("imageErrorAlert"),
                    state = toastState ?: WarpToastState(),
                    type = WarpToastType.Error,
                    onDismiss = {
                        onErrorDismissed()
                    },
                )
                // The host is placed in the same padded Box as the toast. The Box's bottom padding
                // is the bottom bar height minus space2, which lifts both above the bottom bar.
                FinnSnackbarHost(hostState = favoriteSnackbarHostState)
            }
        },
        containerColor = WarpTheme.colors.background.default,
        contentWindowInsets = WindowInsets.safeDrawing,
    ) { paddingValues ->
        if (showBottomSheet.value) {
            // The sheet is composed only while the shared flag is true. Closing it goes through
            // closeBottomSheet with the same sheet state, flag and scope that were created above.
            SemanticSearchFurtherInformationBottomSheet(
                semanticSearchResultViewMapper = semanticSearchResultViewMapper,
                modalBottomSheetState = modalBottomSheetState,
                showBottomSheet = showBottomSheet,
                coroutineScope = coroutineScope,
                closeBottomSheet = {
                    closeBottomSheet(modalBottomSheetState, showBottomSheet, coroutineScope)
                },
                sendAction = sendAction,
            )
        }
        // paddingValues comes from the scaffold, so it already includes the top bar and the
        // safeDrawing insets.
        SearchResultContent(
            searchResults = searchResults,
            paddingValues = paddingValues,
            listState = listState,
            columns = columns,
            scrollToTop = scrollToTop,
            semanticSearchResultViewMapper = semanticSearchResultViewMapper,
            semanticSearchErrorViewStateMapper = semanticSearchErrorViewStateMapper,
            searchErrorViewStateMapper = searchErrorViewStateMapper,
            sendAction = sendAction,
            sendTracking = sendTracking,
            onOpenFeedbackForm = onOpenFeedbackForm,
            resetScrollToTop = resetScrollToTop,
            searchMode = searchMode,
            onVisualSearchClick = onVisualSearchClick,
            favoriteSnackbarHostState = favoriteSnackbarHostState,
        )
    }
}

/**
 * Chooses the top bar state from grid scroll. At item 0 with offset 0 the bar is always FULL.
 * Scrolling toward the end adds up positive pixel change, and more than 75 switches to MINIMAL.
 * Scrolling back adds up negative change, and below -75 switches MINIMAL to HALF. HALF then stays
 * until the list reaches 0,0 again. Worked example: offset 40 moves to 70 on the same item, so the
 * change is 30. If the delta was already 50 it becomes 80, which is over 75, so the bar goes
 * MINIMAL and the delta is reset to 0.
 */
@Composable
private fun animatedTopBarState(listState: LazyGridState): AnimatedTopBarState {
    // Every tracker is keyed on listState and is saveable. A new grid state resets them, and a
    // restored screen resumes where it left off. Seeding with the current position makes the first
    // evaluation see no change.
    val previousIndex = rememberSaveable(listState) { mutableIntStateOf(listState.firstVisibleItemIndex) }
    val previousScrollOffset = rememberSaveable(listState) { mutableIntStateOf(listState.firstVisibleItemScrollOffset) }
    val scrollDelta = rememberSaveable(listState) { mutableIntStateOf(0) }
    val previousItemAnimatedTopBarState = rememberSaveable(listState) { mutableStateOf(AnimatedTopBarState.FULL) }

    // MINIMAL is taken when scrolling toward the end of the list. HALF is taken only when
    // scrolling back from MINIMAL.
    val upState = AnimatedTopBarState.MINIMAL
    val downState = AnimatedTopBarState.HALF
    // Accumulated scroll distance needed before the top bar changes state
    val scrollThreshold = 75
    // The derivedStateOf is created once per listState. Reading .value recomposes the caller only
    // when the chosen state actually differs.
    return remember(listState) {
        derivedStateOf {
            // Only the first visible index is compared here, so any non-zero value means the top
            // item changed, in either direction.
            val previousItemIndexAndOffsetChange = listState.firstVisibleItemIndex - previousIndex.intValue
            var currentScrollChange =
                listState.firstVisibleItemScrollOffset - previousScrollOffset.intValue

            if (previousItemIndexAndOffsetChange != 0) { // Indicates the scrolling has jumped to a new element
                // Using threshold + 1 (76) means one item change alone crosses the 75 threshold.
                // Offsets of different items are not comparable, so the pixel difference is thrown
                // away. While FULL, the change becomes 0, so leaving FULL requires in-item pixel
                // scrolling.
                currentScrollChange =
                    if (previousItemAnimatedTopBarState.value == AnimatedTopBarState.FULL) {
                        // Keep the current state while the top bar is fully expanded
                        0
                    } else if (previousItemIndexAndOffsetChange > 0) {
                        // A new item further down the list: treat as passing the threshold forwards
                        scrollThreshold + 1
                    } else {
                        // A new item further up the list: treat as passing the threshold backwards
                        -(scrollThreshold + 1)
                    }
            }

            // The state decided for this evaluation. It is stored below as the starting point for
            // the next evaluation.
            val previousAnimatedTopBarState =
                if (listState.firstVisibleItemIndex == 0 && listState.firstVisibleItemScrollOffset == 0) {
                    // Always fully expanded when the first item is at 0,0
                    scrollDelta.intValue = 0
                    // Resetting the delta at the top means the next scroll starts counting from
                    // zero.
                    AnimatedTopBarState.FULL
                } else {
                    if (currentScrollChange < 0) { // Scrolling towards the start of the list
                        // When the direction reverses, the distance built up toward the end is
                        // dropped, so an earlier downward scroll does not delay the switch.
                        if (scrollDelta.intValue > 0) {
                            scrollDelta.intValue = 0 // Stop accum of scroll
                        }

                        // Worked example: a delta of -60 plus a change of -20 gives -80, which is
                        // past -75.
                        scrollDelta.intValue += currentScrollChange

                        // Only MINIMAL moves to HALF. From FULL or HALF, scrolling back keeps the
                        // current state while the delta keeps growing more negative.
                        if (scrollDelta.intValue < -scrollThreshold &&
                            previousItemAnimatedTopBarState.value == upState
                        ) {
                            // The delta is reset after each switch, so the next switch needs a
                            // fresh 75 pixels.
                            scrollDelta.intValue = 0
                            downState
                        } else {
                            previousItemAnimatedTopBarState.value
                        }
                    } else if (currentScrollChange > 0) { // Scrolling towards the end of the list
                        // The mirror case: negative build-up is dropped when the scroll turns
                        // toward the end.
                        if (scrollDelta.intValue < 0) {
                            scrollDelta.intValue = 0 // Stop accum the scroll
                        }

                        scrollDelta.intValue += currentScrollChange

                        // There is no check on the previous state here, so both FULL and HALF drop
                        // straight to MINIMAL once the threshold is passed.
                        if (scrollDelta.intValue > scrollThreshold) {
                            scrollDelta.intValue = 0
                            upState
                        } else {
                            previousItemAnimatedTopBarState.value
                        }
                    } else {
                        previousItemAnimatedTopBarState.value // No scroll change
                    }
                }
            // The current position and result are recorded on every evaluation, so the next change
            // is measured from this one rather than from the start.
            previousIndex.intValue = listState.firstVisibleItemIndex
            previousScrollOffset.intValue = listState.firstVisibleItemScrollOffset
            previousItemAnimatedTopBarState.value = previousAnimatedTopBarState
            previousAnimatedTopBarState
        }
    }.value
}

/**
 * Maps each results State to one body: a loading indicator, a mapped empty or error view, the
 * result grid, or nothing for Idle and LoggedOut. Only the Success branch uses listState, the
 * scroll-to-top request and the favorite snackbar handler.
 */
@Composable
private fun SearchResultContent(
    searchResults: State<List<SemanticSearchItemViewState>>,
    paddingValues: PaddingValues,
    listState: LazyGridState,
    columns: Int,
    scrollToTop: Boolean,
    semanticSearchResultViewMapper: SemanticSearchResultViewMapper,
    semanticSearchErrorViewStateMapper: SemanticSearchErrorViewStateMapper,
    searchErrorViewStateMapper: SemanticSearchErrorViewMapper,
    sendAction: (SemanticSearchAction) -> Unit,
    sendTracking: (SemanticSearchTrackingEvent) -> Unit,
    onOpenFeedbackForm: () -> Unit,
    resetScrollToTop: () -> Unit,
    searchMode: SearchMode = SearchMode.TEXT,
    onVisualSearchClick: () -> Unit = {},
    favoriteSnackbarHostState: FinnSnackbarHostState,
) {
    when (searchResults) {
        is State.Loading -> {
            WarpState(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues),
                type = WarpStateType.Loading,
            )
        }

        is State.Empty -> {
            // Empty and Error both go through MapErrorView. They differ only in which view state
            // the state mapper builds.
            val viewState = semanticSearchErrorViewStateMapper.mapEmptyResultViewState()
            searchErrorViewStateMapper.MapErrorView(
                paddingValues = paddingValues,
                viewState = viewState,
                sendAction = sendAction,
            )
        }

        is State.Error -> {
            // A missing throwable is replaced with an IllegalStateException, so mapErrorViewState
            // always receives a Throwable.
            val viewState =
                semanticSearchErrorViewStateMapper.mapErrorViewState(
                    searchResults.throwable ?: IllegalStateException(),
                )
            searchErrorViewStateMapper.MapErrorView(
                paddingValues = paddingValues,
                viewState = viewState,
                sendAction = sendAction,
            )
        }

        is State.Success -> {
            // If this returns null, the grid is still drawn, but only with the optional visual
            // search section, because the items below sit inside ?.let.
            val searchResultsSafe = searchResults.getSuccessOrNull()
            // The handler is bound to the host state that the scaffold's snackbar slot displays.
            val favoriteSnackbarHandler = rememberFavoriteSnackbarHandler(finnSnackbarHostState = favoriteSnackbarHostState)
            // The effect is keyed on the flag and lives only inside the Success branch. A request
            // made while loading fires once results arrive, if the flag is still true. Resetting
            // comes after the scroll, so the flag clears only once the scroll completes.
            LaunchedEffect(scrollToTop) {
                if (scrollToTop) {
                    listState.scrollToItem(0)
                    resetScrollToTop()
                }
            }
            // Composables inside the grid reach the handler through LocalFavoriteSnackbarHandler
            // instead of taking it as a parameter.
            CompositionLocalProvider(LocalFavoriteSnackbarHandler provides favoriteSnackbarHandler) {
                // The Context is captured here so that click lambdas can call openItem later.
                val context = LocalContext.current
                // Side padding is applied to the grid itself. Top and bottom go into
                // contentPadding, with the bottom bar height added, so the last row can scroll
                // clear of the bottom bar.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(columns),
                    modifier =
                        Modifier
                            .padding(start = WarpTheme.dimensions.space2, end = WarpTheme.dimensions.space2),
                    state = listState,
                    contentPadding =
                        PaddingValues(
                            top = paddingValues.calculateTopPadding(),
                            bottom = paddingValues.calculateBottomPadding() + dimensionResource(R.dimen.bottom_bar_height),
                        ),
                    verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
                    horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
                ) {
                    // Visual search section, shown only in SearchMode.NONE when image search is supported
                    if (searchMode == SearchMode.NONE && Feature.RECOMMERCE_IMAGE_SEARCH.isSupported()) {
                        // This fixed key shares a key space with the result keys below. Lazy grids
                        // reject duplicate keys, so no result id may equal it.
                        item(key = "visual_search_section", span = { GridItemSpan(maxLineSpan) }) {
                            VisualSearchSection(
                                onVisualSearchClick = onVisualSearchClick,
                                sendTracking = sendTracking,
                            )
                        }
                    }

                    // Keys come from each item's own id (adId for results), so they must be unique
                    // within the list. Sections span the full row, while results take one cell.
                    // For example, with columns = 2, two results share a row, and a related search
                    // or feedback section takes a whole row.
                    searchResultsSafe?.let { resultList ->
                        items(
                            count = resultList.size,
                            key = {
                                when (val item = resultList[it]) {
                                    is RelatedSearchesSectionViewState -> item.relatedSearchesViewState.id
                                    is SemanticSearchResultItemViewState -> item.itemViewState.adId
                                    is SemanticSearchFeedbackSectionViewState -> item.id
                                }
                            },
                            span = {
                                when (val item = resultList[it]) {
                                    is RelatedSearchesSectionViewState,
                                    is SemanticSearchFeedbackSectionViewState,
                                    ->
                                        GridItemSpan(maxLineSpan)
                                    is SemanticSearchResultItemViewState -> GridItemSpan(1)
                                }
                            },
                        ) {
                            // The same when on the item type as in key and span, so each type has
                            // a matching key, width and view.
                            when (val item = resultList[it]) {
                                is RelatedSearchesSectionViewState -> {
                                    semanticSearchResultViewMapper.CreateRelatedSearchWithTextView(
                                        relatedSearchTextOnlyViewState = item.relatedSearchesViewState,
                                        onRelatedSearchClick = { action -> sendAction(action) },
                                        sendTracking = sendTracking,
                                    )
                                }
                                is SemanticSearchResultItemViewState -> {
                                    // The mapper draws the item. Clicking it reports the item's
                                    // adId back to the lambda below.
                                    semanticSearchResultViewMapper.CreateSearchResultItem(
                                        recommerceSearchResultItemViewState = item.itemViewState,
                                        rowConfig = item.rowConfig,
                                        onClickResultItem = { adId ->
                                            try {
                                                // A click is tracked only when the item has a rank.
                                                // Tracking is sent before openItem, so a click whose
                                                // adId cannot be converted is still tracked.
                                                item.itemViewState
                                                    .rank
                                                    ?.let {
                                                        sendTracking(
                                                            ClickItemViewTracking(
                                                                adId = adId,
                                                                rank = it.toInt(),
                                                            ),
                                                        )
                                                    }

                                                // The adId is converted with toLong. A
                                                // NumberFormatException skips opening and goes to
                                                // the catch below.
                                                openItem(
                                                    context = context,
                                                    adId = adId.toLong(),
                                                )
                                            } catch (e: NumberFormatException) {
                                                // The failure is only logged; nothing is shown to
                                                // the user and the screen stays as it is.
                                                NmpLog.e(
                                                    "SemanticSearchScreen",
                                                    "Unable to convert to long. Failed to open item with adId: $adId",
                                                )
                                            }
                                        },
                                        sendTracking = sendTracking,
                                    )
                                }
                                is SemanticSearchFeedbackSectionViewState -> {
                                    // The feedback item's own fields are not read here; its id is
                                    // used only as the grid key.
                                    semanticSearchResultViewMapper.CreateFeedbackSection(
                                        sendTracking = sendTracking,
                                        sendAction = sendAction,
                                        onOpenFeedbackForm = {
                                            onOpenFeedbackForm()
                                        },
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }

        // Before the first search (and when signed out) nothing is drawn under the top bar.
        State.Idle, State.LoggedOut -> Unit
    }
}
