/*
 * Shows a category collection screen: a scaffold whose top bar and body are fed by a FashionDataUi
 * and a UniverseViewModel. The screen keeps the last successful collection so the header and grid
 * stay filled while a reload is loading or failing. The body crossfades between loading, error,
 * empty-filtered and results layouts by content state. The results grid reads paging and
 * scroll-to-top flows from the view model and calls back into it to load pages and reset flags. A
 * separate helper makes a Material sheet follow a filter sheet state.
 */
package no.fenrivex.fashion.composables.screens.categories

import android.content.Context

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.Crossfade
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.foundation.lazy.staggeredgrid.items
import androidx.compose.foundation.lazy.staggeredgrid.rememberLazyStaggeredGridState
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.integerResource
import androidx.compose.ui.unit.dp

import com.oblera.nmp.foundation.shared.utils.withDisplayCutout
import com.oblera.nmp.warp.components.WarpScaffold
import com.oblera.nmp.warp.theme.WarpTheme

import kotlinx.coroutines.launch

import no.fenrivex.bapfashion.R
import no.fenrivex.fashion.composables.screens.empty.EmptyResultFiltered
import no.fenrivex.fashion.composables.screens.empty.FeedEnd
import no.fenrivex.fashion.composables.topSection.categories.CategoriesTopContent
import no.fenrivex.fashion.model.CategoriesContentState
import no.fenrivex.fashion.model.ui.CategoriesUi
import no.fenrivex.fashion.model.ui.FashionContentUi
import no.fenrivex.fashion.model.ui.FashionDataUi
import no.fenrivex.fashion.model.ui.FilterSheetState
import no.fenrivex.fashion.model.ui.FilterUi
import no.fenrivex.fashion.model.ui.Level
import no.fenrivex.fashion.model.ui.SectionUi
import no.fenrivex.android.recommendations.reachedBottom
import no.fenrivex.fashion.viewmodels.UniverseViewModel
import no.fenrivex.suggestions.composables.suggestions.item.SuggestionAdItem
import no.fenrivex.suggestions.model.suggestions.AdItem
import no.fenrivex.suggestions.model.suggestions.ExpandLinkUi
import no.fenrivex.suggestions.model.suggestions.PulseTrackingUi
import no.fenrivex.ui.components.compose.result.ComposeErrorLayout
import no.fenrivex.ui.components.compose.result.ComposeLoadingLayout
import no.fenrivex.ui.components.compose.result.retryButtonConfig

/**
 * Builds the category screen; the top bar uses the held collection or, while loading or failing, a
 * CategoriesUi built from the titles carried by that state with null ids, and category chips show
 * only when ui is Success.
 */
@Composable
fun SharedTransitionScope.CategoriesScreen(
    viewModel: UniverseViewModel,
    ui: FashionDataUi?,
    level: Level,
    searchBarState: SharedTransitionScope.SharedContentState,
    animatedVisibilityScope: AnimatedVisibilityScope,
    onExpand: (expandLinks: ExpandLinkUi?, pulseTracking: PulseTrackingUi?) -> Unit,
    onOpenSearch: (categoriesContent: FashionContentUi) -> Unit,
    onBack: () -> Unit
) {
    // Remember the last valid ui to prevent flickering during state transitions.
    val successUi = ui as? FashionDataUi.Success
    // Held across recompositions, so a Loading or Error ui after a Success still finds the earlier
    // collection here.
    val validUi = remember { mutableStateOf(successUi?.collection) }
    if (successUi?.collection != null) {
        // Written during composition, so the held value always matches the newest successful
        // collection.
        validUi.value = successUi.collection
    }
    // Example: Success(A), then Loading, gives currentUi A; a first Loading with nothing held
    // gives null.
    val currentUi = successUi?.collection ?: validUi.value

    // Keys become null while not in Success, so going Success(A) to Loading and back to Success(A)
    // restarts the effect and reports the view again; on the non-Success pass the let skips the
    // call.
    LaunchedEffect(successUi?.collection?.collectionId, successUi?.collection?.metaData?.params) {
        successUi?.collection?.let { viewModel.onViewCategoryCollection(it.tracking, it) }
    }
    WarpScaffold(
        modifier = Modifier.fillMaxSize(),
        contentWindowInsets = WindowInsets.safeDrawing,
        topBar = {
            val categoriesUi = currentUi?.categories
                ?: when (ui) {
                    is FashionDataUi.Loading -> CategoriesUi(
                        currentLevel = level,
                        baseCategoryTitle = ui.baseCategoryTitle,
                        baseCategoryId = null,
                        subCategoryTitle = ui.subCategoryTitle,
                        subCategoryId = null
                    )

                    is FashionDataUi.Error -> CategoriesUi(
                        currentLevel = level,
                        baseCategoryTitle = ui.baseCategoryTitle,
                        baseCategoryId = null,
                        subCategoryTitle = ui.subCategoryTitle,
                        subCategoryId = null
                    )

                    else -> null
                }
            val filters = currentUi?.filters?.allFilters
            val showCategories = ui is FashionDataUi.Success

            val onFilterClick: (FilterUi?) -> Unit = remember(viewModel) {
                { _: FilterUi? -> viewModel.openFilterSheet() }
            }

            val onSearchClick: () -> Unit = remember(currentUi, onOpenSearch) {
                { currentUi?.let { onOpenSearch(it) } }
            }

            CategoriesTopContent(
                searchBarState,
                animatedVisibilityScope,
                categoriesUi,
                filters,
                showCategories,
                onBack = onBack,
                onExpand = onExpand,
                onOpenFilterSheet = onFilterClick,
                onSearchClick = onSearchClick
            )
        }
    ) { contentPadding ->
        val context = LocalContext.current
        // A null ui is shown as loading.
        val baseContentState = ui?.contentState ?: CategoriesContentState.Loading
        // The crossfade animates only on a change of content state; each branch reads ui and
        // currentUi from the enclosing scope.
        Crossfade(baseContentState, label = "categories_content_crossfade") { contentState ->
            when (contentState) {
                CategoriesContentState.Loading -> {
                    ComposeLoadingLayout()
                }

                CategoriesContentState.Error -> {
                    // Null when the state says Error but ui is not FashionDataUi.Error, so the
                    // error layout gets no result.
                    val errorResult = (ui as? FashionDataUi.Error)?.error
                    // Remembered per view model and level, so a retry refetches the level this
                    // screen was opened with.
                    val onRetry = remember(viewModel, level) {
                        { viewModel.retryCollectionFetch(level) }
                    }
                    ComposeErrorLayout(
                        errorResult,
                        retryButtonConfig(context, onRetry)
                    )
                }

                CategoriesContentState.EmptyFiltered -> {
                    EmptyResultFiltered(
                        modifier = Modifier.fillMaxSize(),
                        viewModel = viewModel
                    )
                }

                CategoriesContentState.Results -> {
                    // With no collection ever received, the results branch draws nothing.
                    currentUi?.let {
                        CategoriesGrid(modifier = Modifier.padding(contentPadding.withDisplayCutout()), ui = currentUi, model = viewModel)
                    }
                }
            }
        }
    }
}

/**
 * Shows all feed items of a collection in a fixed-column staggered grid and asks the model for the
 * next page when the list end is reached.
 */
@Composable
fun CategoriesGrid(
    modifier: Modifier,
    context: Context? = LocalContext.current,
    ui: FashionContentUi,
    state: LazyStaggeredGridState = rememberLazyStaggeredGridState(),
    model: UniverseViewModel
) {
    // Items of every Feed section are joined in order into one list; other section kinds are
    // dropped.
    val items = ui.sections.filterIsInstance<SectionUi.Feed>()
        .flatMap { it.items }
    val isLoadingNextPage by model.isLoadingNextPage.collectAsState()
    val scrollToTop by model.scrollToTop.collectAsState()

    // The model resets the flag after scrolling, which restarts this effect with false, so a later
    // true scrolls again.
    LaunchedEffect(scrollToTop) {
        if (scrollToTop) {
            state.scrollToItem(0)
            model.resetScrollToTop()
        }
    }

    // derivedStateOf makes readers recompose only when the boolean flips, not on every scroll
    // frame.
    val isAtBottom by remember { derivedStateOf { state.reachedBottom() } }
    // loadNextPage runs once per change of isAtBottom from false to true; staying at the bottom
    // does not request again.
    LaunchedEffect(isAtBottom) {
        if (isAtBottom) {
            model.loadNextPage()
        }
    }
    // Column count comes from an integer resource, so it can differ per device configuration.
    LazyVerticalStaggeredGrid(
        columns = StaggeredGridCells.Fixed(
            count = integerResource(R.integer.fashion_recommendations_columns)
        ),
        modifier = modifier.fillMaxSize(),
        state = state
    ) {
        // itemId is the lazy key, so it must be unique across all joined feed sections, since
        // Compose rejects duplicate keys.
        items(
            items = items,
            key = { item -> item.itemId },
            span = { StaggeredGridItemSpan.SingleLane }
        ) { item ->
            SuggestionAdItem(
                modifier = Modifier
                    .padding(
                        start = WarpTheme.dimensions.space1,
                        end = WarpTheme.dimensions.space1,
                        bottom = WarpTheme.dimensions.space4,
                        top = 0.dp
                    ),
                item = item,
                onClick = remember(model) { model::onClickSuggestionAd },
                onItemLongPressed = remember(model, context) { { itemId: String -> context?.let { model.onItemLongPressed(it, itemId) } } },
            )
        }
        // The footer appears only with at least 10 items; with 9 items neither the loading row nor
        // the feed end is shown.
        if (items.size >= 10) {
            // Suffixing the collection id keeps the footer key apart from item keys, provided no
            // itemId equals it.
            item(
                key = ui.collectionId + "_bottom",
                span = StaggeredGridItemSpan.FullLine
            ) {
                // Loading takes priority over end of paging; when neither holds the footer is
                // empty.
                when {
                    isLoadingNextPage -> {
                        ComposeLoadingLayout()
                    }
                    ui.paging.isEndOfPaging -> {
                        // The scope lives as long as the footer's composition, so a pending scroll
                        // is cancelled if the footer leaves composition.
                        val scope = rememberCoroutineScope()
                        FeedEnd(
                            modifier = Modifier.fillMaxWidth(),
                            onScrollToTop = remember(scope, state) {
                                {
                                    scope.launch {
                                        state.scrollToItem(0)
                                    }
                                }
                            }
                        )
                    }
                }
            }
        }
    }
}

/**
 * Keeps a Material sheet in step with the filter sheet state held elsewhere.
 */
@Composable
fun HandleBottomSheetState(
    sheetState: SheetState,
    filterSheet: FilterSheetState
) {
    // show and hide suspend while animating; a new filterSheet value restarts the effect and
    // cancels the running animation.
    LaunchedEffect(filterSheet) {
        when (filterSheet) {
            is FilterSheetState.Open -> sheetState.show()
            is FilterSheetState.Closed -> sheetState.hide()
        }
    }
}
