/*
 * Renders the global search screen in Compose from the state flow of GlobalSearchViewModel.
 * GlobalSearch collects that state, focuses the search bar once, and picks a layout from the
 * results State. On success it splits the results into ordinary entries and PopularItem entries
 * and hands both to GlobalSearchBody. The body stacks the result column and a chip row of popular
 * items in one LazyColumn. GlobalSearchResults draws a row for each result, chosen by result type
 * and by whether the view is in SUGGESTION mode, and passes every click, delete and header action
 * back to the view model, which owns all state changes.
 */
package no.fenrivex.android.ui.globalsearch.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.dp
import com.google.accompanist.flowlayout.FlowRow
import no.fenrivex.ui.components.compose.result.State
import no.fenrivex.android.ui.globalsearch.GlobalSearchViewModel
import no.fenrivex.android.ui.globalsearch.SearchView
import no.fenrivex.android.ui.globalsearch.newfrontier.api.CollectionResult
import no.fenrivex.android.ui.globalsearch.newfrontier.api.CompanyProfileResult
import no.fenrivex.android.ui.globalsearch.newfrontier.api.ExternalResult
import no.fenrivex.android.ui.globalsearch.newfrontier.api.FavoriteFolderResult
import no.fenrivex.android.ui.globalsearch.newfrontier.api.FavoriteResult
import no.fenrivex.android.ui.globalsearch.newfrontier.api.GEOResult
import no.fenrivex.android.ui.globalsearch.newfrontier.api.LoadMoreResult
import no.fenrivex.android.ui.globalsearch.newfrontier.api.PopularItem
import no.fenrivex.android.ui.globalsearch.newfrontier.api.RecentSearchItem
import no.fenrivex.android.ui.globalsearch.newfrontier.api.RecommendResult
import no.fenrivex.android.ui.globalsearch.newfrontier.api.Result
import no.fenrivex.android.ui.globalsearch.newfrontier.api.SavedSearchItem
import no.fenrivex.dna.R
import no.fenrivex.icon.IconItem
import no.fenrivex.ui.components.compose.SearchBar
import no.fenrivex.ui.components.compose.BottomShadow
import no.fenrivex.ui.components.compose.result.EmptyStateConfig
import no.fenrivex.ui.components.compose.result.ComposeEmptyLayout
import no.fenrivex.ui.components.compose.result.ComposeErrorLayout
import no.fenrivex.ui.components.compose.result.ComposeLoadingLayout
import no.fenrivex.ui.components.compose.result.retryButtonConfig
import theme.FinnTheme

/**
 * Top-level screen: the search bar stays fixed at the top and the area below it changes with the
 * results State.
 */
@Composable
fun GlobalSearch(globalSearchViewModel: GlobalSearchViewModel) {
    val context = LocalContext.current
    // collectAsState recomposes this function whenever the view model emits a new state, so the
    // when below always follows the latest results.
    val state = globalSearchViewModel.state.collectAsState()
    val focusRequester = remember { FocusRequester() }
    // Keyed on Unit, so focus is requested once when the screen enters composition, not on every
    // recomposition. The effect runs after that first composition, when the search bar below has
    // already attached this requester through its modifier.
    LaunchedEffect(key1 = Unit) {
        focusRequester.requestFocus()
    }
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        GlobalSearchSearchBar(globalSearchViewModel, focusRequester)

        // The unchecked cast assumes Success carries a List<Result>. Each filter keeps the
        // original order, so [GEO, Popular A, Recommend, Popular B] becomes groups [GEO,
        // Recommend] and popular [A, B].
        when (val s = state.value.results) {
            is State.Success<*> -> (s.data as List<Result>).let { results ->
                GlobalSearchBody(
                    results.filter { it !is PopularItem },
                    results.filterIsInstance<PopularItem>(),
                    globalSearchViewModel
                )

            }
            is State.Error -> {
                // The retry button calls tryAgain on the view model, which is expected to move the
                // state back through Loading.
                ComposeErrorLayout(s.throwable, retryButtonConfig(context, globalSearchViewModel::tryAgain))
            }
            is State.Loading -> {
                ComposeLoadingLayout()
            }
            is State.Empty -> {
                ComposeEmptyLayout(
                    EmptyStateConfig(
                        title = R.string.no_results_found
                    )
                )
            }
            is State.Idle -> {
                // Idle also shows the loading layout, so before any results arrive the screen
                // looks like a search in progress. LoggedOut below draws nothing under the bar.
                ComposeLoadingLayout()
            }
            is State.LoggedOut -> Unit
        }
    }
}

/**
 * Both lists may be null or empty. The empty layout is shown only when both are.
 */
@Composable
fun GlobalSearchBody(groups: List<Result>?, popularItems: List<Result>?, globalSearchViewModel: GlobalSearchViewModel) {
    val listState = rememberLazyListState()
    val localFocusManager = LocalFocusManager.current
    // Reading isScrollInProgress makes this recompose when scrolling starts and stops. The effect
    // enters composition at the start of each scroll gesture, clears focus once (which dismisses
    // the keyboard), and leaves when scrolling ends, ready for the next gesture.
    if (listState.isScrollInProgress) {
        LaunchedEffect(Unit) {
            localFocusManager.clearFocus()
        }
    }
    // where selects between the suggestion-mode rows and the other rows in GlobalSearchResults,
    // and it is read from the same state flow as the results.
    val where = globalSearchViewModel.state.collectAsState().value.where
    val context = LocalContext.current
    // With neither results nor popular items, the empty layout is shown; popular items alone (no
    // term) show as their chip row.
    if (groups.isNullOrEmpty() && popularItems.isNullOrEmpty()) {
        ComposeEmptyLayout(EmptyStateConfig(title = R.string.no_results_found))
    } else {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState
        ) {
            // All results go into a single lazy item, so the whole result list is composed at once
            // rather than row by row.
            item {
                GlobalSearchResults(
                    where,
                    groups.orEmpty(),
                    { globalSearchViewModel.onItemClicked(it, context) },
                    globalSearchViewModel::deleteRecentSearch,
                    { globalSearchViewModel.suggestionHeaderOnClick(it, context) },
                    globalSearchViewModel::getSuggestionHeaderButtonText
                )
            }
            // Callers from GlobalSearch always pass a non-null list. When that list is empty, the
            // row still composes but shows no header and no chips.
            if (popularItems != null) {
                item {
                    PopularItemRow(popularItems, globalSearchViewModel)
                }
            }
        }
    }
}

@Composable
fun GlobalSearchSearchBar(globalSearchViewModel: GlobalSearchViewModel, focusRequester: FocusRequester) {
    val state = globalSearchViewModel.state.collectAsState()
    val focusManager: FocusManager = LocalFocusManager.current
    val context = LocalContext.current
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.padding(vertical = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The field shows the search term stored in the view model, with null shown as an
            // empty string. Each keystroke goes to onSearchTermChanged and the text comes back
            // through state. On search, focus is cleared before onEnterPressed runs.
            SearchBar(
                text = globalSearchViewModel.state.value.searchTerm?:"",
                label = state.value.searchHint,
                modifier = Modifier
                    .focusRequester(focusRequester = focusRequester),
                textColor = FinnTheme.warpColors.text.placeholder,
                leadingIcon = IconItem.GoBack(onClick = { globalSearchViewModel.goBackClicked(context) }),
                trailingIcon = IconItem.ClearText(),
                backgroundColor = FinnTheme.warpColors.background.default,
                onSearch = { focusManager.clearFocus(); globalSearchViewModel.onEnterPressed(context) },
                onValueChange = {
                    globalSearchViewModel.onSearchTermChanged(it)
                }
            )
        }
        // Thin shadow under the bar that separates it from the scrolling content.
        BottomShadow(height = 2.dp)
    }
}


/**
 * Renders popular items as wrapping chips, under an optional header.
 */
@Composable
fun PopularItemRow(popularItems: List<Result>, viewModel: GlobalSearchViewModel) {
    val context = LocalContext.current
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {

        // The header comes from the first item that is flagged as a group header and has a
        // non-empty groupingHeader text. If no item qualifies, no header is drawn. The header's
        // subtitle is the button text the view model supplies for that item.
        popularItems
            .firstOrNull { it.isGroupHeader && it.groupingHeader != "" }
            ?.let {
                val title = it.groupingHeader
                val buttonText = viewModel.getSuggestionHeaderButtonText(it)
                SearchHeader(
                    title = title,
                    subtitle = buttonText,
                    onClick = { viewModel.suggestionHeaderOnClick(it, context) }
                )
            }

        FlowRow(
            modifier = Modifier
                .background(FinnTheme.warpColors.background.default)
                .padding(bottom = FinnTheme.dimensions.paddingMedium)
                .padding(horizontal = FinnTheme.dimensions.paddingMedium),
            mainAxisSpacing = FinnTheme.dimensions.paddingSmall,
            crossAxisSpacing = FinnTheme.dimensions.paddingSmall,
        ) {
            // Every item becomes a chip, including the one used for the header, and clicking a
            // chip passes the whole item to onItemClicked.
            popularItems.forEach {
                val title = it.title
                SearchPopularItem(title, onClick = { viewModel.onItemClicked(it, context) })
            }
        }
    }
}

/**
 * Receives callbacks instead of the view model, so each row only reports clicks and the caller
 * decides what they do.
 */
@Composable
fun GlobalSearchResults(
    where: SearchView,
    searchResults: List<Result>,
    onItemClicked: (Result) -> Unit,
    deleteRecentSearch: (RecentSearchItem) -> Unit,
    suggestionHeaderOnClick: (Result) -> Unit,
    getSuggestionHeaderButtonText: (Result) -> String
) {
    // Results are drawn in list order. A header is drawn just before any result that is flagged as
    // a group header and has non-empty header text. Its subtitle (the button text) appears only in
    // SUGGESTION mode, while its click handler is wired in every mode.
    searchResults.forEach { result ->
        if (result.isGroupHeader && result.groupingHeader != "") {
            val title = result.groupingHeader
            SearchHeader(
                title = title,
                subtitle = if (where == SearchView.SUGGESTION) {
                    getSuggestionHeaderButtonText(result)
                } else {
                    null
                },
                onClick = { suggestionHeaderOnClick(result) }
            )
        }

        // Chooses a row composable by the runtime type of the result. Types not listed here fall
        // through to the plain row in the else branch.
        when (result) {
            is GEOResult -> {
                // A missing extraInfo becomes an empty token, so the image row always receives a
                // string.
                SearchResultWithImage(
                    item = result,
                    token = result.extraInfo ?: "",
                    onClick = { onItemClicked(result) }
                )
            }
            is RecommendResult -> {
                SearchResultWithImage(
                    item = result,
                    token = result.description,
                    onClick = { onItemClicked(result) }
                )
            }
            is FavoriteResult -> {
                SearchFavoriteResult(
                    item = result,
                    onClick = { onItemClicked(result) }
                )
            }
            is FavoriteFolderResult -> {
                SearchFavoriteFolderResult(
                    item = result,
                    onClick = { onItemClicked(result) }
                )
            }
            is CompanyProfileResult -> {
                // Same image row as GEO results, but with a rounded image.
                SearchResultWithImage(
                    item = result,
                    token = result.extraInfo ?: "",
                    onClick = { onItemClicked(result) },
                    isRoundedImage = true
                )
            }
            is ExternalResult -> {
                // External results always show the trailing icon, unlike the other plain rows,
                // which show it only when their link is external.
                SearchResultItem(
                    item = result,
                    description = result.description,
                    onClick = { onItemClicked(result) },
                    showTrailingIcon = true
                )
            }
            is LoadMoreResult -> {
                // Load-more rows are left out in SUGGESTION mode, so suggestions never offer
                // paging.
                if (where != SearchView.SUGGESTION) {
                    SearchLoadMoreResult(
                        item = result,
                        onClick = { onItemClicked(result) }
                    )
                }
            }
            is SavedSearchItem -> {
                // In SUGGESTION mode saved searches use their own compact row. Otherwise they
                // render like a plain result.
                if (where == SearchView.SUGGESTION) {
                    SuggestionSavedSearchItem(
                        item = result,
                        onClick = { onItemClicked(result) }
                    )
                } else {
                    SearchResultItem(
                        item = result,
                        description = result.description,
                        onClick = { onItemClicked(result) },
                        showTrailingIcon = result.link.isExternal
                    )
                }
            }
            is RecentSearchItem -> {
                // Only the suggestion-mode row has a delete button, which calls deleteRecentSearch
                // with this item. In other modes a recent search renders like a plain result.
                if (where == SearchView.SUGGESTION) {
                    SuggestionRecentSearchItem(
                        item = result,
                        onClick = { onItemClicked(result) },
                        buttonOnClick = { deleteRecentSearch(result) }
                    )
                } else {
                    SearchResultItem(
                        item = result,
                        description = result.description,
                        onClick = { onItemClicked(result) },
                        showTrailingIcon = result.link.isExternal
                    )
                }
            }
            is CollectionResult -> {
                // Collections use the image row without a token.
                SearchResultWithImage(
                    item = result,
                    onClick = { onItemClicked(result) }
                )
            }
            else -> {
                // Fallback for any other Result type: a plain row whose trailing icon appears only
                // for external links.
                SearchResultItem(
                    item = result,
                    description = result.description,
                    onClick = { onItemClicked(result) },
                    showTrailingIcon = result.link.isExternal
                )
            }
        }
    }
}
