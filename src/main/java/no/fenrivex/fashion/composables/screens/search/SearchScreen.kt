/*
 * The search screen shows a scaffold whose top bar holds the search toolbar and the active-filter
 * row, and whose body crossfades between loading, error, empty and result views. SearchScreen
 * builds one display state in which a main-category error from the view model overrides the search
 * state's own content state. The same error state decides whether search and filter clicks from
 * the top bar are acted on. SearchGrid lays results out in a staggered grid and watches view-model
 * flows to scroll to top, report viewed results and request the next page at the bottom. Most
 * actions are forwarded to UniverseViewModel; the composables keep only focus and scroll state.
 */
package no.fenrivex.fashion.composables.screens.search

import android.content.Context

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.Crossfade
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.foundation.lazy.staggeredgrid.items
import androidx.compose.foundation.lazy.staggeredgrid.rememberLazyStaggeredGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.integerResource

import com.oblera.nmp.foundation.shared.utils.withDisplayCutout
import com.oblera.nmp.warp.components.WarpScaffold
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.bapfashion.R
import no.fenrivex.fashion.composables.screens.empty.EmptyResult
import no.fenrivex.fashion.composables.screens.empty.EmptyResultFiltered
import no.fenrivex.fashion.composables.toolbars.SearchToolBar
import no.fenrivex.fashion.composables.topSection.shared.SelectedFiltersRow
import no.fenrivex.fashion.model.GlobalSearch
import no.fenrivex.fashion.model.SearchContentState
import no.fenrivex.android.recommendations.reachedBottom
import no.fenrivex.fashion.viewmodels.UniverseViewModel
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.suggestions.composables.suggestions.item.SuggestionAdItem
import no.fenrivex.ui.components.compose.result.ComposeErrorLayout
import no.fenrivex.ui.components.compose.result.ComposeLoadingLayout
import no.fenrivex.ui.components.compose.result.retryButtonConfig

@Composable
fun SharedTransitionScope.SearchScreen(
    viewModel: UniverseViewModel,
    searchState: GlobalSearch,
    searchBarState: SharedTransitionScope.SharedContentState,
    animatedVisibilityScope: AnimatedVisibilityScope,
    onClose: () -> Unit,
) {
    val mainCategoryError by viewModel.mainCategoryError.collectAsState()

    val searchFocusRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current
    val context = LocalContext.current

    // Filters are disabled for either kind of error, but search input is disabled only for the
    // main-category error (see searchEnabled below).
    val shouldShowError = mainCategoryError != null || searchState.hasSearchError
    // The main-category error wins over the search state: with mainCategoryError set and
    // contentState at Results, the body shows MainError and no grid.
    val displayState = if (mainCategoryError != null) SearchContentState.MainError else searchState.contentState

    // Each top-bar callback clears focus from the search field before forwarding, so the field
    // does not keep focus while the screen closes, the filter sheet opens or a new search runs.
    WarpScaffold(
        modifier = Modifier.fillMaxSize(),
        contentWindowInsets = WindowInsets.safeDrawing,
        topBar = {
            SearchTopContent(
                searchState = searchState,
                searchBarState = searchBarState,
                animatedVisibilityScope = animatedVisibilityScope,
                focusRequester = searchFocusRequester,
                searchEnabled = mainCategoryError == null,
                filtersEnabled = !shouldShowError && displayState != SearchContentState.EmptyNoFilters,
                onClose = {
                    focusManager.clearFocus()
                    onClose()
                },
                onOpenFilterSheet = {
                    focusManager.clearFocus()
                    viewModel.openFilterSheet()
                },
                onSearchClicked = { newQuery, newSortOrder ->
                    focusManager.clearFocus()
                    viewModel.onSearchClicked(newQuery, newSortOrder)
                }
            )
        }
    ) { contentPadding ->
        Crossfade(targetState = displayState, label = "search_content_crossfade") { state ->
            when (state) {
                SearchContentState.Initial -> {
                    // Intentionally empty
                }
                SearchContentState.Loading -> {
                    ComposeLoadingLayout()
                }
                SearchContentState.MainError -> {
                    ComposeErrorLayout(
                        null,
                        retryButtonConfig(context) { viewModel.retryMainCategory() }
                    )
                }
                // A search error retries only the search, while MainError above retries loading
                // the main category.
                SearchContentState.SearchError -> {
                    ComposeErrorLayout(
                        null,
                        retryButtonConfig(context) { viewModel.retrySearch() }
                    )
                }
                SearchContentState.EmptyFiltered -> {
                    EmptyResultFiltered(viewModel = viewModel)
                }
                SearchContentState.EmptyNoFilters -> {
                    // Searching from the empty view sends an empty query and false as the second
                    // argument to the same handler the toolbar uses.
                    EmptyResult(onSearch = { viewModel.onSearchClicked("", false) })
                }
                // Only the result grid applies the scaffold padding plus the display cutout; the
                // other states are drawn without it.
                SearchContentState.Results -> {
                    SearchGrid(
                        modifier = Modifier.padding(contentPadding.withDisplayCutout()),
                        searchState = searchState,
                        viewModel = viewModel
                    )
                }
            }
        }
    }
}

/**
 * Renders the current feed items as fixed-column cards with a full-width loading footer while the
 * next page loads. It also triggers paging, scroll reset and result tracking through the view
 * model.
 */
@Composable
fun SearchGrid(
    modifier: Modifier,
    context: Context = LocalContext.current,
    searchState: GlobalSearch,
    state: LazyStaggeredGridState = rememberLazyStaggeredGridState(),
    viewModel: UniverseViewModel
) {

    val isLoadingNextPage by viewModel.isLoadingNextPage.collectAsState()
    val isScrollToTop by viewModel.scrollToTop.collectAsState()

    // After scrolling, the flag is reset so that a later true value is a key change again and
    // relaunches this effect; without the reset, a second scroll request would be ignored.
    LaunchedEffect(isScrollToTop) {
        if (isScrollToTop == true) {
            state.scrollToItem(0)
            viewModel.resetScrollToTop()
        }
    }

    // Keyed on both values, so a replaced feed list after a new query or page is reported again,
    // but nothing is reported until a query has run.
    LaunchedEffect(searchState.hasQueried, searchState.feedItems) {
        if (searchState.hasQueried) {
            viewModel.onViewSearchResult(searchState.searchResult.tracking, searchState)
        }
    }

    // derivedStateOf turns the scroll position into a boolean, so the effect below restarts only
    // when it flips. Staying at the bottom requests one page; another request needs the grid to
    // leave the bottom and reach it again.
    val reachedBottom by remember { derivedStateOf { state.reachedBottom() } }
    LaunchedEffect(reachedBottom) {
        if (reachedBottom) viewModel.loadNextSearchPage()
    }

    // The column count comes from an integer resource, so it can differ per device configuration.
    val columnsCount = integerResource(R.integer.fashion_recommendations_columns)
    LazyVerticalStaggeredGrid(
        modifier = modifier.fillMaxSize(),
        columns = StaggeredGridCells.Fixed(columnsCount),
        state = state
    ) {
        // Items are keyed by itemId, so scroll position and item state follow the item when pages
        // change the list; Compose requires these keys to be unique within the grid.
        items(
            items = searchState.feedItems,
            key = { adItem -> adItem.itemId },
            span = { StaggeredGridItemSpan.SingleLane }
        ) { adItem ->
            SuggestionAdItem(
                modifier = Modifier.padding(start = WarpTheme.dimensions.space1, end = WarpTheme.dimensions.space1, bottom = WarpTheme.dimensions.space4),
                item = adItem,
                onClick = viewModel::onClickSuggestionAd,
                onItemLongPressed = { itemId -> viewModel.onItemLongPressed(context, itemId) }
            )
        }

        // The footer spans every column, so it appears below the last row rather than inside one
        // lane.
        if (isLoadingNextPage == true) {
            item(span = StaggeredGridItemSpan.FullLine) { ComposeLoadingLayout() }
        }
    }
}

/**
 * Stacks the search toolbar over a row of the filters currently applied. The enabled flags do not
 * hide these controls; they only cause clicks to be dropped.
 */
@Composable
fun SharedTransitionScope.SearchTopContent(
    searchState: GlobalSearch,
    searchBarState: SharedTransitionScope.SharedContentState,
    animatedVisibilityScope: AnimatedVisibilityScope,
    focusRequester: FocusRequester,
    searchEnabled: Boolean = true,
    filtersEnabled: Boolean = true,
    onClose: () -> Unit,
    onOpenFilterSheet: () -> Unit,
    onSearchClicked: (String, Boolean) -> Unit,
) {
    // The active-filter list is recomputed only when the allFilters list itself changes, not on
    // every recomposition.
    val filtered = remember(searchState.searchResult.filters.allFilters) {
        searchState.searchResult.filters.allFilters.filter { it.hasFiltered }
    }

    Column {
        SearchToolBar(
            searchBarState = searchBarState,
            animatedVisibilityScope = animatedVisibilityScope,
            focusRequester = focusRequester,
            onClose = onClose,
            searchState = searchState,
            onSearchClicked = { newQuery, newSortOrder ->
                if (searchEnabled) onSearchClicked(newQuery, newSortOrder)
            },
            onOpenFilterSheet = {
                if (filtersEnabled) onOpenFilterSheet()
            }
        )
        // The row is shown only when at least one filter is applied; its chips open the same
        // filter sheet, subject to the same filtersEnabled check.
        if (filtered.isNotNullOrEmpty()) {
            SelectedFiltersRow(
                modifier = Modifier.padding(bottom = WarpTheme.dimensions.space2),
                selectedFilters = filtered,
                onOpenFilter = { _ -> if (filtersEnabled) onOpenFilterSheet() }
            )
        }
    }
}
