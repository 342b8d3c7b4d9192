/*
 * Renders the job search screen. JobNewSearchScreen collects Orbit state and side effects from the
 * view model, turns side effects into host callbacks or toasts, and sends an InitializeSearch
 * intent whenever the search key or parameters change. Around JobNewSearchContent it adds a sort
 * bottom sheet, a toolbar with a save-search action and a legal-text overlay. JobNewSearchContent
 * picks the body from the SearchResultsState variant and owns the local query text, list scroll
 * position, sticky header, bottom options bar and AI summary sheet. User actions go back to the
 * view model only as JobNewSearchIntent values passed to processIntent, and AudienceTrackingView
 * hosts a hidden banner view for advertising data.
 */
package com.oblera.nmp.job.search.newsearch.ui

import android.view.View
import android.widget.Toast
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Scaffold
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material.rememberScaffoldState
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.foundation.advertising.banners.model.AdvertisingData
import com.oblera.nmp.foundation.advertising.banners.ui.ObjectPageBannerView
import com.oblera.nmp.foundation.search.R
import com.oblera.nmp.foundation.search.legal.SearchLegalHeader
import com.oblera.nmp.foundation.search.legal.SearchLegalTextItem
import com.oblera.nmp.job.search.legal.JobSearchLegalTextProvider
import com.oblera.nmp.job.search.newsearch.domain.model.JobSortOption
import com.oblera.nmp.job.search.newsearch.ui.components.EmptyStateView
import com.oblera.nmp.job.search.newsearch.ui.components.SearchHeader
import com.oblera.nmp.job.search.newsearch.ui.components.SearchResultList
import com.oblera.nmp.job.search.newsearch.ui.components.SortBottomSheet
import com.oblera.nmp.job.search.newsearch.ui.components.ViewOptionsBar
import com.oblera.nmp.job.search.newsearch.ui.utils.rememberScrollState
import com.oblera.nmp.job.search.newsearch.viewmodel.JobNewSearchIntent
import com.oblera.nmp.job.search.newsearch.viewmodel.JobNewSearchSideEffect
import com.oblera.nmp.job.search.newsearch.viewmodel.JobNewSearchState
import com.oblera.nmp.job.search.newsearch.viewmodel.JobNewSearchViewModel
import com.oblera.nmp.job.search.newsearch.viewmodel.SearchResultsState
import com.oblera.nmp.job.search.smartsearch.ui.AISummarySheetContent
import com.oblera.nmp.job.shared.ui.WarpJobToolbar
import com.talvimex.state.view.ErrorStateView
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.bottomsheetfilter.controller.FilterTagEventController
import no.fenrivex.bottomsheetfilter.controller.SearchFilterController
import no.fenrivex.charcoal.controllers.selection.FilterSelection
import no.fenrivex.charcoal.controllers.selection.convertUrlParametersToSelections
import no.fenrivex.favorites.ui.LocalFavoriteSnackbarHandler
import no.fenrivex.favorites.ui.rememberFavoriteSnackbarHandler
import no.fenrivex.ui.components.compose.result.ComposeLoadingLayout
import no.ralrizo.search.commons.SearchKey
import org.koin.core.context.GlobalContext
import org.orbitmvi.orbit.compose.collectAsState
import org.orbitmvi.orbit.compose.collectSideEffect
import theme.FinnTheme

/**
 * Main screen for the Job New Search functionality.
 *
 * @param searchKey The type of search being performed
 * @param searchParams Map of search parameters from deep link or navigation
 * @param savedSearchId Optional saved search ID for updating existing searches
 * @param viewModel The ViewModel managing the screen state
 * @param onNavigateToDetail Callback for navigating to job detail page
 * @param onNavigateToJobProfile Callback for navigating to job profile onboarding
 * @param onNavigateToSaveSearch Callback for navigating to save search dialog
 * @param onNavigateToMap Callback for navigating to map view
 * @param onShowSavedSearchCreatedSnackbar Callback for showing saved search created snackbar
 * @param onShowSavedSearchUpdatedSnackbar Callback for showing saved search updated snackbar
 * @param onShowSavedSearchCreationFailedToast Callback for showing saved search creation failed toast
 * @param onShowSavedSearchUpdateFailedToast Callback for showing saved search update failed toast
 */
@Composable
fun JobNewSearchScreen(
    searchKey: SearchKey,
    searchParams: Map<String, List<String>>,
    savedSearchId: Long? = null,
    viewModel: JobNewSearchViewModel,
    searchFilterController: SearchFilterController,
    filterTagEventController: FilterTagEventController,
    onNavigateToDetail: (Long) -> Unit = {},
    onNavigateToJobProfile: () -> Unit = {},
    onNavigateToSaveSearch: (String) -> Unit = {},
    onNavigateToMap: () -> Unit = {},
    onShowSavedSearchCreatedSnackbar: () -> Unit = {},
    onShowSavedSearchUpdatedSnackbar: () -> Unit = {},
    onShowSavedSearchCreationFailedToast: () -> Unit = {},
    onShowSavedSearchUpdateFailedToast: () -> Unit = {},
) {
    // State is re-read on every emission from the view model, and every branch below reads from
    // this snapshot, so each state change recomposes the screen with new values.
    val state by viewModel.collectAsState()
    // The context is captured during composition because side-effect handling and the back action
    // run outside composition, where LocalContext cannot be read.
    val context = LocalContext.current

    val scaffoldState = rememberScaffoldState()
    // The handler wraps the view model's snackbar host state and is provided to descendants
    // through LocalFavoriteSnackbarHandler further down, so favorite actions in the content show
    // their snackbars on that host.
    val snackbarHandler = rememberFavoriteSnackbarHandler(viewModel.snackbarHostState)

    // Process side effects from ViewModel
    viewModel.collectSideEffect { sideEffect ->
        when (sideEffect) {
            is JobNewSearchSideEffect.NavigateToDetail -> {
                onNavigateToDetail(sideEffect.adId)
            }
            is JobNewSearchSideEffect.NavigateToJobAd -> {
                // NavigateToJobAd goes to the same detail callback as NavigateToDetail, so the
                // host receives only the ad id and cannot tell the two apart.
                onNavigateToDetail(sideEffect.adId)
            }
            is JobNewSearchSideEffect.NavigateToJobProfileOnboarding -> {
                onNavigateToJobProfile()
            }
            is JobNewSearchSideEffect.NavigateToSaveSearch -> {
                // The name proposed by the view model is forwarded unchanged to the host's
                // save-search callback.
                onNavigateToSaveSearch(sideEffect.name)
            }
            is JobNewSearchSideEffect.ShowSaveSearchSuccess -> {
                // This toast is shown directly here with a fixed message and does not reach any of
                // the saved-search callbacks handled further down.
                Toast
                    .makeText(context, "Search saved successfully!", Toast.LENGTH_SHORT)
                    .show()
            }
            is JobNewSearchSideEffect.NavigateToMap -> {
                onNavigateToMap()
            }
            is JobNewSearchSideEffect.ShowToast -> {
                Toast.makeText(context, sideEffect.message, Toast.LENGTH_SHORT).show()
            }
            is JobNewSearchSideEffect.ShowError -> {
                // Errors use the long toast duration, while ShowToast messages use the short one.
                Toast.makeText(context, sideEffect.message, Toast.LENGTH_LONG).show()
            }
            is JobNewSearchSideEffect.ScrollToTop -> {
                // Not handled on this screen
            }
            is JobNewSearchSideEffect.RequestLocationPermission -> {
                // Not handled on this screen
            }
            is JobNewSearchSideEffect.TrackSearchEvent,
            is JobNewSearchSideEffect.TrackResultView,
            is JobNewSearchSideEffect.TrackResultClick,
            -> {
                // Not handled on this screen
            }
            is JobNewSearchSideEffect.SavedSearchCreatedSuccessfully -> {
                // Saved-search outcomes are delegated to the host, which decides how to show the
                // snackbar or toast.
                onShowSavedSearchCreatedSnackbar()
            }
            is JobNewSearchSideEffect.SavedSearchCreationFailed -> {
                onShowSavedSearchCreationFailedToast()
            }
            is JobNewSearchSideEffect.SavedSearchUpdatedSuccessfully -> {
                onShowSavedSearchUpdatedSnackbar()
            }
            is JobNewSearchSideEffect.SavedSearchUpdateFailed -> {
                onShowSavedSearchUpdateFailedToast()
            }
        }
    }

    // Get current filter selections - either from live data or from URL parameters
    val filterSelections =
        remember(state.searchParams, state.searchResults, state.filterMap) {
            // The controller's state is read when this block runs but is not one of the remember
            // keys, so the value is recomputed only when searchParams, searchResults or filterMap
            // change.
            val selections = searchFilterController.state.currentFilterSelection()

            // If no selections from live data but we have URL params, convert them
            if (selections.isEmpty() && state.filterMap != null) {
                // When the controller has no selections, the URL parameters are mapped onto the
                // filter map instead. Any exception from that conversion is logged and yields an
                // empty list, so the header shows no filter chips instead of failing. With live
                // selections, only those whose query keys still appear in the params are kept.
                try {
                    // filterMap was checked for null in the condition; the assertion reads it
                    // again from state.
                    convertUrlParametersToSelections(state.searchParams, state.filterMap!!)
                } catch (e: Exception) {
                    NmpLog.e("JobNewSearchScreen", "Failed to convert URL params to selections", e)
                    emptyList()
                }
            } else {
                // Keep only selections that have a query present in the search params
                selections.filter { selection ->
                    selection.queries.any { query ->
                        state.searchParams.containsKey(query.key)
                    }
                }
            }
        }

    // Bottom sheet state for sort options
    val sortBottomSheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        skipHalfExpanded = true,
    )

    // Handle sort bottom sheet visibility
    LaunchedEffect(state.isShowingSortBottomSheet) {
        // Drives the sheet from view-model state. show and hide are suspending animations, so they
        // run inside this effect, which restarts every time the flag flips.
        if (state.isShowingSortBottomSheet) {
            sortBottomSheetState.show()
        } else {
            sortBottomSheetState.hide()
        }
    }

    // Sync bottom sheet state back to ViewModel when dismissed
    LaunchedEffect(sortBottomSheetState.isVisible) {
        // When the user swipes the sheet away or taps outside it, the sheet becomes invisible
        // while state still says it is shown, so the view model is told to clear the flag. Without
        // this, a later ToggleSortBottomSheet(true) would not change the flag, the effect above
        // would not restart and the sheet would stay hidden. The state check also stops an intent
        // from being sent on the first, already hidden composition.
        if (!sortBottomSheetState.isVisible && state.isShowingSortBottomSheet) {
            viewModel.processIntent(
                JobNewSearchIntent.ToggleSortBottomSheet(false)
            )
        }
    }

    // Initialize search with parameters and savedSearchId
    LaunchedEffect(searchKey, searchParams) {
        // Runs on first composition and again whenever searchKey or searchParams change.
        // savedSearchId is passed along but is not a key, so a change to it alone does not
        // reinitialize the search.
        viewModel.processIntent(
            JobNewSearchIntent.InitializeSearch(
                searchKey,
                searchParams,
                savedSearchId,
            ),
        )
    }

    // The sort sheet layout wraps the whole scaffold, so the sheet and its scrim cover the toolbar
    // as well as the content.
    ModalBottomSheetLayout(
        sheetState = sortBottomSheetState,
        sheetContent = {
            SortBottomSheet(
                availableOptions = state.searchKey?.let { _ ->
                    val hasLocationContext = state.searchParams.containsKey("lat") && state.searchParams.containsKey("lon")
                    // Location-dependent options are offered only when both lat and lon are in the
                    // current params. Until the view model has set a searchKey, the sheet receives
                    // an empty list, and the key's value itself is ignored.
                    JobSortOption.getAvailableOptions(hasLocationContext)
                } ?: emptyList(),
                currentSortOption = state.currentSortValue,
                onSortOptionSelected = { sortOption ->
                    viewModel.processIntent(
                        JobNewSearchIntent.ChangeSortOrder(sortOption.sortValue),
                    )
                },
            )
        },
    ) {
        // The whole scaffold is inset by the safeDrawing insets, and its own padding is applied to
        // the content box below.
        Scaffold(
            topBar = {
                WarpJobToolbar(
                    onBackClicked = {
                        if (state.isShowingLegalScreen) {
                            // Back first closes the legal overlay when it is showing, so the
                            // overlay acts like a layer above the search rather than leaving the
                            // screen.
                            viewModel.processIntent(JobNewSearchIntent.ToggleLegalScreen(false))
                        } else {
                            // With no overlay, back navigation goes through the navigator obtained
                            // from the context.
                            context.getNavigator().goBack(context)
                        }
                    },
                    title = stringResource(com.oblera.nmp.job.search.R.string.job_new_search_title),
                    endContent = {
                        val hasActiveFilters = state.searchParams.filterKeys { it != "sort" }.isNotEmpty()

                        // Show save search button when filters are active, legal screen is not visible, and search results are neither initial nor loading
                        if (hasActiveFilters &&
                            !state.isShowingLegalScreen &&
                            state.searchResults !is SearchResultsState.Initial &&
                            state.searchResults !is SearchResultsState.Loading
                        ) {
                            // Determine button text based on whether it's an update or save operation
                            val buttonText = if (state.savedSearchId != null) {
                                // A non-null savedSearchId selects the saved label instead of the
                                // save label. Both labels send the same SaveSearch intent, and
                                // this screen does not separate creating a search from updating
                                // one.
                                stringResource(id = R.string.foundation_search_search_saved)
                            } else {
                                stringResource(id = R.string.foundation_search_save_search)
                            }

                            // Any parameter other than sort counts as an active filter. For
                            // example, params holding only sort hide this text, while
                            // q=[developer] plus sort show it once results have left Initial and
                            // Loading.
                            WarpText(
                                text = buttonText.uppercase(),
                                style = WarpTextStyle.BodyStrong,
                                modifier = Modifier
                                    .padding(end = WarpTheme.dimensions.space2)
                                    .clickable {
                                        // The tap target is the text itself, widened only by its
                                        // end padding.
                                        viewModel.processIntent(JobNewSearchIntent.SaveSearch)
                                    },
                            )
                        }
                    },
                    showDivider = true,
                )
            },
            scaffoldState = scaffoldState,
            modifier = Modifier
                .fillMaxSize()
                .windowInsetsPadding(WindowInsets.safeDrawing),
            content = { scaffoldPadding ->
                CompositionLocalProvider(LocalFavoriteSnackbarHandler provides snackbarHandler) {
                    // The Box stacks the legal overlay over the search content, and both fill the
                    // padded scaffold area.
                    Box(
                        modifier = Modifier
                            .padding(scaffoldPadding)
                            .background(color = WarpTheme.colors.background.default),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        // searchParams comes from state, not from the screen argument, so the
                        // content follows parameters the view model has changed, such as a
                        // submitted query.
                        JobNewSearchContent(
                            state = state,
                            onIntent = viewModel::processIntent,
                            modifier = Modifier.fillMaxSize(),
                            filterTagEventController = filterTagEventController,
                            filterSelections = filterSelections,
                            searchParams = state.searchParams,
                        )
                        // Legal screen overlay
                        if (state.isShowingLegalScreen) {
                            // Get legal text from DI
                            val legalTextProvider = remember { GlobalContext.get().get<JobSearchLegalTextProvider>() }
                            // The provider lookup from the Koin global context and the legal text
                            // are both remembered inside this condition. They are fetched once
                            // while the overlay stays open and again each time it is reopened,
                            // because closing it drops them from composition.
                            val legalTextResult = remember { legalTextProvider.getLegalText() }

                            // The overlay fills the area with an opaque background and closes on
                            // any tap that reaches it. indication is null, so the tap shows no
                            // ripple.
                            Box(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .background(WarpTheme.colors.background.default)
                                    .clickable(
                                        interactionSource = remember { MutableInteractionSource() },
                                        indication = null,
                                    ) {
                                        viewModel.processIntent(
                                            JobNewSearchIntent.ToggleLegalScreen(false),
                                        )
                                    },
                                contentAlignment = Alignment.TopStart,
                            ) {
                                // Scrolling is applied before padding, so the padding scrolls with
                                // the text instead of framing a fixed viewport. The inner click
                                // handler takes taps on the content so they never reach the outer
                                // box.
                                Column(
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .verticalScroll(rememberScrollState())
                                        .padding(WarpDimensions.space2)
                                        .clickable(
                                            interactionSource = remember { MutableInteractionSource() },
                                            indication = null,
                                        ) {
                                            // Prevent clicks inside content from closing the overlay
                                        },
                                    verticalArrangement = Arrangement.spacedBy(WarpDimensions.space2),
                                    horizontalAlignment = Alignment.Start,
                                ) {
                                    // Legal screen title
                                    WarpText(
                                        text = stringResource(R.string.foundation_legal_title),
                                        style = WarpTextStyle.Title3,
                                    )
                                    // Legal text sections
                                    Column(
                                        verticalArrangement = Arrangement.spacedBy(WarpDimensions.space3),
                                        horizontalAlignment = Alignment.Start,
                                    ) {
                                        // Sections are rendered in the order the provider returns
                                        // them, each as a title and body item.
                                        legalTextResult.sections.forEach { section ->
                                            SearchLegalTextItem(
                                                title = section.title,
                                                body = section.body,
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            },
        )
    }
}

/**
 * Chooses the body for the current SearchResultsState and layers the sticky header, bottom options
 * bar and AI summary sheet over it. It reads state but changes it only through onIntent. The query
 * text is held locally and pushed up on every change, and the list position survives configuration
 * changes.
 */
@Composable
private fun JobNewSearchContent(
    state: JobNewSearchState,
    onIntent: (JobNewSearchIntent) -> Unit,
    filterTagEventController: FilterTagEventController,
    filterSelections: List<FilterSelection>,
    searchParams: Map<String, List<String>>,
    modifier: Modifier = Modifier,
) {
    // Get initial query from searchParams
    val initialQuery = searchParams["q"]?.firstOrNull() ?: ""

    // Local search input state - keyed by initialQuery to reset on navigation
    // Initialize with query from searchParams
    var searchInputValue by remember(initialQuery) { mutableStateOf(initialQuery) }

    // Update ViewModel state when user types
    LaunchedEffect(searchInputValue) {
        // The effect runs once on entry with the initial query and then again for each new value.
        // Every keystroke therefore sends one UpdateSearchQuery intent, with nothing here to batch
        // them.
        onIntent(JobNewSearchIntent.UpdateSearchQuery(searchInputValue))
    }

    // List state for scroll detection
    val listState = rememberSaveable(saver = LazyListState.Saver) {
        // LazyListState.Saver stores the first visible index and offset, so the list position
        // survives configuration changes and process recreation.
        LazyListState()
    }

    // Check if we have any active filters
    val hasActiveFilters = searchParams["q"]?.firstOrNull() != null || filterSelections.isNotEmpty()

    // Start a new search with the submitted query added to the current params
    val onSearch: (String) -> Unit = remember(state, onIntent) {
        { query ->
            val searchKey = state.searchKey
            // Blank submissions are ignored, as is any submission before the view model has a
            // searchKey. The query is trimmed, so "  nurse " is sent as "nurse".
            if (query.isNotBlank() && searchKey != null) {
                // A copy of the current params keeps every other filter, and only q is replaced.
                // For example, location=[x] and q=[old] become location=[x] and q=[new].
                val updatedParams = state.searchParams.toMutableMap()
                updatedParams["q"] = listOf(query.trim())
                // InitializeSearch starts a fresh search with these params and carries over the
                // saved search id, unlike the UpdateSearchQuery intent sent while typing.
                onIntent(JobNewSearchIntent.InitializeSearch(searchKey, updatedParams, state.savedSearchId))
            }
        }
    }

    // Timestamp of the last applied search
    var previousSearchTimestamp by rememberSaveable { mutableStateOf(0L) }

    // Reset scroll position to top when search timestamp changes (any search is applied)
    LaunchedEffect(state.searchTimestamp) {
        // Zero means no timestamp has been seen yet, so the first value is only recorded and a
        // position restored by the saver is kept. Each later change jumps to the first item.
        // Because the previous value is saveable, recreating the screen with an unchanged
        // timestamp does not scroll either.
        if (previousSearchTimestamp != 0L && state.searchTimestamp != previousSearchTimestamp) {
            listState.scrollToItem(index = 0, scrollOffset = 0)
        }
        previousSearchTimestamp = state.searchTimestamp
    }

    // Scroll direction tracking for the sticky header and bottom bar
    val scrollState = rememberScrollState(listState.firstVisibleItemIndex, listState.firstVisibleItemScrollOffset)

    // The header lambda is remembered against the values it reads, so a new one is built only when
    // one of them changes. It is then invoked with the caller's modifier in the loading box, as
    // the list's header, above the empty view and in the sticky overlay.
    val searchHeader: @Composable (Modifier) -> Unit = remember(
        searchInputValue,
        hasActiveFilters,
        filterSelections,
        searchParams,
        state.suggestions.orEmpty(),
        onIntent,
        filterTagEventController,
        onSearch,
    ) {
        // Arguments are passed by position, so their order must match SearchHeader's parameter
        // list. The text callback writes searchInputValue, which restarts the UpdateSearchQuery
        // effect above, and the filter button opens the filter sheet through an intent.
        @Composable { headerModifier: Modifier ->
            SearchHeader(
                searchInputValue,
                { searchInputValue = it },
                onSearch,
                { onIntent(JobNewSearchIntent.ToggleFilterBottomSheet(true)) },
                hasActiveFilters,
                filterSelections,
                searchParams,
                onIntent,
                filterTagEventController,
                state.suggestions.orEmpty(),
                { suggestion -> onIntent(JobNewSearchIntent.SelectAutocompleteSuggestion(suggestion)) },
                headerModifier,
            )
        }
    }

    // The outer Box lets the sticky header and bottom bar draw over the column that holds the
    // banner and the results.
    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // In the Initial state only the banner view is composed, with no search header or body.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Banner ad
            AudienceTrackingView(state.bannerAudienceTrackingData)

            // Content
            when (val searchResults = state.searchResults) {
                is SearchResultsState.Initial -> {
                }

                is SearchResultsState.Loading -> {
                    // Show search header with loading state
                    Box(
                        modifier = Modifier
                            .fillMaxSize(),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        // The header is composed first, so the loading layout draws over it inside
                        // the same box.
                        searchHeader(Modifier.fillMaxWidth())

                        ComposeLoadingLayout()
                    }
                }

                is SearchResultsState.Success -> {
                    // Show search results with search header
                    SearchResultList(
                        legalInfoBanner = {
                            SearchLegalHeader(
                                modifier = Modifier.padding(vertical = WarpTheme.dimensions.space2),
                                onLegalTextClicked = {
                                    onIntent(JobNewSearchIntent.ToggleLegalScreen(true))
                                },
                            )
                        },
                        searchHeader = {
                            searchHeader(Modifier.fillMaxWidth())
                        },
                        cells = state.cells,
                        isLoadingMore = state.isLoadingMore,
                        listState = listState,
                        onItemClick = { adId ->
                            onIntent(JobNewSearchIntent.OnResultItemClicked(adId))
                        },
                        onLoadMore = {
                            if (state.hasMore && !state.isLoadingMore) {
                                // Load-more calls are dropped when there are no more pages or a
                                // page is already loading, so repeated end-of-list callbacks do
                                // not stack requests while isLoadingMore is true.
                                onIntent(JobNewSearchIntent.LoadMoreResults)
                            }
                        },
                        onItemView = { adId ->
                            onIntent(JobNewSearchIntent.OnResultItemViewed(adId))
                        },
                        contentPadding = PaddingValues(bottom = 80.dp),
                    )
                }

                is SearchResultsState.Empty -> {
                    // Show empty screen WITH search header at the top
                    Column(
                        modifier = Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // Search header at the top for empty screen
                        searchHeader(Modifier.fillMaxWidth())

                        // Empty state takes remaining space
                        EmptyStateView(
                            onCreateSearchAlert = {
                                onIntent(JobNewSearchIntent.SaveSearch)
                            },
                            modifier = Modifier.weight(1f),
                        )
                    }
                }

                is SearchResultsState.Error -> {
                    // An error replaces the whole body, with no search header. The message falls
                    // back to fixed text when the error has none, and a retry handler is passed
                    // only when canRetry is true.
                    ErrorStateView(
                        errorMessage = searchResults.error.message ?: "An error occurred",
                        onRetry = if (searchResults.canRetry) {
                            { onIntent(JobNewSearchIntent.RetrySearch) }
                        } else {
                            null
                        },
                    )
                }
            }
        }

        // Sticky search header when scrolled
        if (state.searchResults is SearchResultsState.Success) {
            // Once shown, the sticky header stays until near the top or scrolling down
            var showSticky by remember { mutableStateOf(false) }

            // Visibility is worked out during composition and recorded in showSticky. It turns on
            // when hasScrolledPastTen is true and both isMostlyAtTop and isScrollingDown are
            // false. While on, isCloseToTop or isScrollingDown turn it off. Any other combination
            // keeps the last value, so the header stays put between those events.
            val shouldShowSticky = if (
                scrollState.hasScrolledPastTen &&
                !scrollState.isMostlyAtTop &&
                !scrollState.isScrollingDown
            ) {
                // showSticky is remembered inside the Success check, so it starts false again
                // whenever results return to Success from another state.
                showSticky = true
                true
            } else if (showSticky && scrollState.isCloseToTop) {
                // Hide when near the top
                showSticky = false
                false
            } else if (showSticky && scrollState.isScrollingDown) {
                // Hide when scrolling down
                showSticky = false
                false
            } else {
                showSticky
            }

            // The header slides in from above its own height over 300 ms. It leaves at once,
            // because the exit tween lasts zero milliseconds.
            AnimatedVisibility(
                visible = shouldShowSticky,
                enter = slideInVertically(
                    animationSpec = tween(durationMillis = 300, delayMillis = 0),
                    initialOffsetY = { -it },
                ),
                exit = slideOutVertically(
                    animationSpec = tween(durationMillis = 0, delayMillis = 0),
                    targetOffsetY = { -it },
                ),
                modifier = Modifier.align(Alignment.TopCenter),
            ) {
                // This is the same remembered header used in the list, so the typed text and
                // filter chips match in both copies.
                searchHeader(Modifier.fillMaxWidth())
            }
        }

        // Bottom bar with view options
        if (state.searchResults is SearchResultsState.Success) {
            // The bar is pinned to the bottom of the outer box over the list. The 80 dp bottom
            // content padding on the list lets the last items scroll above it.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter),
            ) {
                // The bar's visibility follows isScrollingDown, the reverse of the sticky header,
                // which hides on a downward scroll. A map tap only sends ToggleMapView; actual
                // navigation happens when the view model emits NavigateToMap, handled in the
                // screen above.
                ViewOptionsBar(
                    isVisible = scrollState.isScrollingDown,
                    isAtTop = scrollState.isAtTheTop,
                    onSortClick = {
                        onIntent(JobNewSearchIntent.ToggleSortBottomSheet(true))
                    },
                    onMapClick = {
                        onIntent(JobNewSearchIntent.ToggleMapView(true))
                    },
                )
            }
        }
    }

    // AI Summary Bottom Sheet
    if (state.aiSummary != null || state.aiSummaryLoading == true) {
        // get navigation bar inset depending if 3-button or gestures navigation bars are enabled
        val navigationBottom = if (WindowInsets.navigationBars.getBottom(LocalDensity.current) > 0) {
            // A positive bottom inset for the navigation bars adds space2 of extra spacing, and a
            // zero inset adds none.
            WarpTheme.dimensions.space2
        } else {
            0.dp
        }

        // The sheet is moved down by 24 dp plus that extra spacing, and the same spacing is added
        // to the content's bottom padding.
        val topOffset = 24.dp + navigationBottom

        // The material3 factory is written out in full because the sort sheet imports the older
        // material version of this function. skipPartiallyExpanded opens the sheet straight to
        // full height.
        val bottomSheetState = androidx.compose.material3.rememberModalBottomSheetState(
            skipPartiallyExpanded = true,
        )

        // The sheet is composed while a summary exists or aiSummaryLoading is true, with null
        // treated as not loading. A swipe, an outside tap and the close button all send
        // HideAISummary, and the sheet leaves composition only once both values are cleared.
        ModalBottomSheet(
            onDismissRequest = {
                onIntent(JobNewSearchIntent.HideAISummary)
            },
            modifier = Modifier.offset(y = topOffset),
            sheetState = bottomSheetState,
            shape = RoundedCornerShape(
                topStart = WarpTheme.dimensions.borderRadius4,
                topEnd = WarpTheme.dimensions.borderRadius4,
                bottomEnd = 0.dp,
                bottomStart = 0.dp,
            ),
            containerColor = WarpTheme.colors.background.default,
            tonalElevation = 0.dp,
        ) {
            FinnTheme {
                // Shimmer is turned off here, so isLoading alone marks a pending summary. A
                // highlight tap passes only the ad id on and ignores the first callback argument.
                AISummarySheetContent(
                    summaryData = state.aiSummary,
                    interactionId = state.aiSummaryId,
                    isLoading = state.aiSummaryLoading == true,
                    showShimmer = false,
                    bottomPadding = navigationBottom + WarpTheme.dimensions.space2,
                    onHighlightClick = { _, adId ->
                        onIntent(JobNewSearchIntent.OpenJobAdFromAISummary(adId))
                    },
                    onCloseClick = {
                        onIntent(JobNewSearchIntent.HideAISummary)
                    },
                )
            }
        }
    }
}

/**
 * With null data nothing is composed and no view is created. Otherwise a banner view that stays
 * GONE is placed at zero height, so it loads the advertising data without taking up layout space.
 */
@Composable
private fun AudienceTrackingView(bannerAudienceTrackingData: AdvertisingData?) {
    if (bannerAudienceTrackingData == null) {
        return
    }
    val context = LocalContext.current
    // The view is created once while this function stays in composition. AndroidView's factory
    // returns that same instance, so the effect below and the layout act on one view.
    val adView = remember {
        ObjectPageBannerView(context, null).apply { visibility = View.GONE }
    }
    // The effect restarts whenever the data changes. Each run calls recycle before loadAdNoClick,
    // and recycle runs again when the data changes or the view leaves composition.
    DisposableEffect(bannerAudienceTrackingData) {
        adView.recycle()
        adView.loadAdNoClick(advertisingData = bannerAudienceTrackingData)
        onDispose { adView.recycle() }
    }
    // The view fills the width, but its zero height keeps it from pushing the results down.
    AndroidView(
        factory = { adView },
        modifier = Modifier
            .fillMaxWidth()
            .height(0.dp),
    )
}

@Preview(showBackground = true)
@Composable
fun SearchInputFieldPreview() {
    NMPTheme {
    }
}

@Preview(showBackground = true)
@Composable
fun SearchInputFieldWithTextPreview() {
    NMPTheme {
    }
}
