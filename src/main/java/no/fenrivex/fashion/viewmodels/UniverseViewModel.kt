/*
 * Runs a fashion browsing screen with a Main grid, deeper category levels (L1, L2), a search mode
 * with filters and a carousel of styles. Almost all screen data lives in the repository's
 * FashionPageState flow; each action rebuilds it through repository.updateState with data class
 * copies and leaves any non-Success state as it is. A few local flows sit beside it: a
 * scroll-to-top signal and the Main category's loading flag and failed collection id. Filter
 * toggles first write an optimistic state and then start a cancellable job whose result is dropped
 * if a newer request has replaced it. The tracking methods build Pulse events from the UI tracking
 * data and send them through pulseTrackerHelper.
 */
package no.fenrivex.fashion.viewmodels

import android.content.Context
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.domain.FashionHubTracking
import no.fenrivex.android.track.domain.ObjectPageTracking
import no.fenrivex.android.ui.snackbar.FinnSnackbarHostState
import no.fenrivex.authdata.LoginState
import no.fenrivex.fashion.model.FashionPageState
import no.fenrivex.fashion.model.GlobalSearch
import no.fenrivex.fashion.model.ui.FashionContentUi
import no.fenrivex.fashion.model.ui.FashionDataUi
import no.fenrivex.fashion.model.ui.FilterSheetState
import no.fenrivex.fashion.model.ui.FilterValueUi
import no.fenrivex.fashion.model.ui.Level
import no.fenrivex.fashion.model.ui.Route
import no.fenrivex.fashion.model.ui.Styles
import no.fenrivex.fashion.navigation.base.FashionArgs
import no.fenrivex.fashion.usecase.UniverseRepository
import no.fenrivex.fashion.usecase.filters.FilterUseCase
import no.fenrivex.fashion.usecase.search.SearchUseCase
import no.fenrivex.fashion.usecase.styles.StylesUseCase
import no.fenrivex.suggestions.model.suggestions.ExpandLinkUi
import no.fenrivex.suggestions.model.suggestions.PulseEventTypeUi
import no.fenrivex.suggestions.model.suggestions.PulseTrackingUi
import no.fenrivex.suggestions.model.suggestions.TrackingUi
import no.fenrivex.suggestions.navigation.BapLongPressedScreens

/**
 * The constructor takes the page's navigation arguments, the repository that owns page state and
 * fetching, the filter, search and style use cases, the login state source and the tracker helper;
 * fetching, filtering and style lookups are all delegated to these.
 */
class UniverseViewModel(
    val fashionArgs: FashionArgs,
    val repository: UniverseRepository,
    private val filterUseCase: FilterUseCase,
    val searchUseCase: SearchUseCase,
    private val stylesUseCase: StylesUseCase,
    private val loginState: LoginState,
    val pulseTrackerHelper: PulseTrackerHelper,
) : ViewModel() {

    /**
     * Holds the job started by the latest filter toggle. onToggleFilter cancels it before starting
     * the next one, and onResetFilters and onCleared cancel it too.
     */
    private var filterJob: Job? = null
    /**
     * Assigned from outside the view model; onCleared sets it back to null.
     */
    var mainGridState: LazyStaggeredGridState? = null

    val snackbarHostState = FinnSnackbarHostState()

    /**
     * Set to true after filters are applied or reset. The UI must call resetScrollToTop after
     * scrolling: a StateFlow does not emit a value equal to its current one, so a second true
     * would be lost unless the flag is lowered first.
     */
    private val _scrollToTop = MutableStateFlow(false)
    val scrollToTop: StateFlow<Boolean> = _scrollToTop.asStateFlow()

    /**
     * Starts as true, so the Main category shows as loading until observeMainCollectionChanges
     * sees the first Main Success or Error.
     */
    private val _isMainCategoryLoading = MutableStateFlow(true)
    val isMainCategoryLoading: StateFlow<Boolean> = _isMainCategoryLoading.asStateFlow()

    /**
     * Holds the collectionId taken from the failed request's params, not a message.
     * retryMainCategory reloads that id, and does nothing while this is null.
     */
    private val _mainCategoryError = MutableStateFlow<String?>(null)
    val mainCategoryError: StateFlow<String?> = _mainCategoryError.asStateFlow()

    fun resetScrollToTop() {
        _scrollToTop.value = false
    }

    /**
     * Both flows come straight from the repository, so every updateState call in this class
     * reaches the UI through state.
     */
    val state: StateFlow<FashionPageState> = repository.state
    val isLoadingNextPage: StateFlow<Boolean> = repository.isLoadingNextPage

    /**
     * Each observer launches its own coroutine in viewModelScope and returns at once, so the three
     * collectors run side by side from construction on.
     */
    init {
        observeLoginState()
        observeMainCollectionChanges()
        observeErrorEvents()
    }

    /**
     * The three paging calls delegate to the repository; the style pager passes the carousel page
     * it belongs to.
     */
    fun loadNextPage() = repository.loadNextPage()

    fun loadNextSearchPage() = repository.loadNextSearchPage()

    fun loadNextStylePage(pageIndex: Int) = repository.loadNextStylePage(pageIndex)

    /**
     * True when the user is in search mode and a query has been submitted.
     */
    private fun isInSearchContext(state: FashionPageState.Success): Boolean {
        // The route alone is not enough: until a query has been submitted, filter toggles on the
        // search route still go to the filter sheet's request.
        return state.navigation.currentRoute == Route.Search && state.search.hasQueried
    }

    private fun observeMainCollectionChanges() {
        // distinctUntilChanged stops equal Main values from firing again. A Loading or missing
        // Main entry falls into the else branch and leaves both flags as they are, so only
        // onSelectMainCategory and retryMainCategory raise the loading flag.
        viewModelScope.launch {
            // Keeps the main category loading and error flags in sync with the Main collection
            repository.state
                .map { currentState ->
                    (currentState as? FashionPageState.Success)?.collections?.get(Level.Main)
                }
                .distinctUntilChanged()
                .collect { mainData ->
                    when (mainData) {
                        is FashionDataUi.Success -> _isMainCategoryLoading.value = false
                        is FashionDataUi.Error -> {
                            _isMainCategoryLoading.value = false
                            // Stores the first collectionId of the failed request, or null when
                            // the params lack one, in which case retryMainCategory returns early.
                            _mainCategoryError.value = mainData.requestParams?.get("collectionId")?.firstOrNull()
                        }
                        else -> Unit
                    }
                }
        }
    }

    private fun observeErrorEvents() {
        viewModelScope.launch {
            repository.errorEvents.collect { errorEvent ->
                val levelName = errorEvent.level.name.lowercase()
                // Turns the failing level into a location label; for example an L3 error gives "L2
                // Categories (l3)". The when has no else branch, so a new Level value needs its
                // own branch here.
                val location = when (errorEvent.level) {
                    Level.Main -> "Main Grid"
                    Level.L1 -> "L1 Categories ($levelName)"
                    Level.L2, Level.L3 -> "L2 Categories ($levelName)"
                }

                // The only difference between the two branches is the error type: "style" for
                // style-related failures and "loading" for all others.
                if (errorEvent.isStyleRelated) {
                    FashionHubTracking.trackLoadingFailure(
                        location = location,
                        errorType = "style"
                    )
                } else {
                    FashionHubTracking.trackLoadingFailure(
                        location = location,
                        errorType = "loading"
                    )
                }
            }
        }
    }

    /**
     * collectLatest cancels a handler run that is still busy when a new login value arrives, and
     * distinctUntilChanged drops repeated equal values. Any exception from the stream or the
     * handler replaces the whole page state with FashionPageState.Error.
     */
    fun observeLoginState() {
        viewModelScope.launch {
            try {
                loginState.isLoggedInObservableOnMain()
                    .asFlow()
                    .distinctUntilChanged()
                    .collectLatest {
                        // A new handler is built for each emitted login value and invoked with
                        // that value.
                        LoginStateChangeHandler(this@UniverseViewModel)(it)
                    }
            } catch (e: Exception) {
                repository.updateState { FashionPageState.Error(e) }
            }
        }
    }

    /**
     * Only Route.L1 and Route.L2 change the level; every other route keeps the current level. For
     * example, moving to Route.Search while at L1 keeps Level.L1. Non-Success states are returned
     * unchanged.
     */
    fun navigateToRoute(route: Route) {
        repository.updateState {
            if (it is FashionPageState.Success) {
                val level = when (route) {
                    Route.L1 -> Level.L1
                    Route.L2 -> Level.L2
                    else -> it.navigation.currentLevel
                }
                it.copy(
                    navigation = it.navigation.copy(currentRoute = route, currentLevel = level)
                )
            } else {
                it
            }
        }
    }

    /**
     * Steps back one route: L1 goes to Main, L2 to L1 and Style to Main; any other route gives
     * null, and the state stays the same. Going back to Main keeps only the Main collection, which
     * discards L1 and L2 data. Going from L2 to L1 keeps every collection, including the L2 entry.
     */
    fun updateRouteBackDestination() {
        repository.updateState {
            if (it is FashionPageState.Success) {
                val route = when (it.navigation.currentRoute) {
                    Route.L1 -> Route.Main
                    Route.L2 -> Route.L1
                    Route.Style -> Route.Main
                    else -> null
                }
                val level = when (route) {
                    Route.L1 -> Level.L1
                    Route.Main -> Level.Main
                    else -> null
                }
                val collections = if (route == Route.Main) {
                    it.collections.filterKeys { key -> key == Level.Main }
                } else {
                    it.collections
                }
                // The route can only be L1, Main or null here, and both non-null routes map to a
                // level, so the level check follows from the route check.
                if (route != null && level != null) {
                    it.copy(
                        navigation = it.navigation.copy(currentRoute = route, currentLevel = level),
                        collections = collections
                    )
                } else {
                    it
                }
            } else {
                it
            }
        }
    }

    /**
     * Stores the main toolbar's height fraction in the navigation state; only a Success state
     * changes.
     */
    fun setMainToolbarHeight(heightPercentage: Float) {
        repository.updateState {
            if (it is FashionPageState.Success) {
                it.copy(
                    navigation = it.navigation.copy(
                        toolbarAnimation = it.navigation.toolbarAnimation.copy(
                            heightPercentage = heightPercentage
                        )
                    )
                )
            } else {
                it
            }
        }
    }

    /**
     * Stores the styles toolbar's alpha fraction in the same toolbar animation object, leaving the
     * height value as it is.
     */
    fun setStylesToolBarAlpha(alphaPercentage: Float) {
        repository.updateState {
            if (it is FashionPageState.Success) {
                it.copy(
                    navigation = it.navigation.copy(
                        toolbarAnimation = it.navigation.toolbarAnimation.copy(
                            alphaPercentage = alphaPercentage
                        )
                    )
                )
            } else {
                it
            }
        }
    }

    /**
     * Opens the next category level from a link. It returns quietly when the link or its params
     * are null. It then puts a Loading placeholder at the target level, sends a click event and,
     * after the state update, requests the data with the link's params.
     */
    fun onExpandCategory(expandLink: ExpandLinkUi?, tracking: PulseTrackingUi?) {
        expandLink ?: return
        val params = expandLink.params ?: return
        val targetCollectionId = params["collectionId"]?.firstOrNull()

        repository.updateState { state ->
            if (state !is FashionPageState.Success) return@updateState state

            val currentLevel = state.navigation.currentLevel
            // Main leads to L1, L1 to L2, and L2 stays at L2, so its data is replaced. From L3 the
            // result is null and the state is left as it is.
            val targetLevel = resolveTargetLevel(currentLevel) ?: return@updateState state
            val targetData = state.collections[targetLevel] as? FashionDataUi.Success
            // When the target level already shows this collection, the state is kept and no
            // tracking is sent. The return only leaves the update lambda, so the fashion request
            // below is still sent.
            if (targetData != null && targetData.collection.collectionId == targetCollectionId) {
                return@updateState state
            }

            val currentData = state.collections[currentLevel] as? FashionDataUi.Success
            val routeLevel = targetLevel.name
            trackCategoryClick(
                tracking = tracking,
                routeLevel = routeLevel
            )

            var result = buildCategoryLoadingState(
                state = state,
                targetLevel = targetLevel,
                currentData = currentData,
                targetCollectionId = targetCollectionId
            )

            // At L1, the base search's collectionId is replaced with the Main collection's id. For
            // example, base params {collectionId:[x], sort:[s]} with Main id m become {sort:[s],
            // collectionId:[m]}. If Main has no Success data, the params are left as they are.
            if (targetLevel == Level.L1) {
                val mainCollectionId = (state.collections[Level.Main] as? FashionDataUi.Success)
                    ?.collection?.collectionId
                if (mainCollectionId != null) {
                    val baseParams =
                        result.search.baseSearch.params
                            .filterKeys { key -> key != "collectionId" } +
                            mapOf("collectionId" to listOf(mainCollectionId))
                    result = result.copy(
                        search = result.search.copy(
                            baseSearch = result.search.baseSearch.copy(params = baseParams)
                        )
                    )
                }
            }

            result
        }

        // Reads the state after the update above. The params key equal to the base search query id
        // is removed, so query text is not sent with the category request; for example, with query
        // id q, {collectionId:[c], q:[shirt]} becomes {collectionId:[c]}.
        val currentState = repository.state.value as? FashionPageState.Success
        val searchQueryId = currentState?.search?.baseSearch?.query?.id
        val paramsWithoutQuery = if (searchQueryId != null) {
            params.filterKeys { it != searchQueryId }
        } else {
            params
        }
        viewModelScope.launch {
            // The collectionId argument is empty, while the link's own collectionId entry stays in
            // params.
            repository.requestFashion(collectionId = "", params = paramsWithoutQuery)
        }
    }

    /**
     * Returns the level that a category expansion fills, or null when no deeper level is handled.
     */
    private fun resolveTargetLevel(currentLevel: Level): Level? {
        return when (currentLevel) {
            Level.Main -> Level.L1
            Level.L1 -> Level.L2
            Level.L2 -> Level.L2
            else -> null
        }
    }

    /**
     * Does nothing when tracking is null. The click event comes from the expandLink events, and
     * objectId falls back to fallbackObjectId when the event has no object id. The level label
     * gets a "Level " prefix, for example "Level L1" from a target level name or "Level Main" from
     * onSelectMainCategory.
     */
    private fun trackCategoryClick(
        tracking: PulseTrackingUi?,
        routeLevel: String,
        fallbackObjectId: String? = null
    ) {
        tracking ?: return
        val click = tracking.expandLink?.get(PulseEventTypeUi.Click)
        pulseTrackerHelper.track(
            FashionHubTracking.trackClickOnFashionCategory(
                routeLevel = "Level $routeLevel",
                objectId = click?.pulseObject?.id ?: fallbackObjectId,
                eventName = click?.name,
                objectType = click?.pulseObject?.type,
                elementType = click?.pulseObject?.elementType,
                targetId = click?.target?.id,
                targetType = click?.target?.type,
                targetName = click?.target?.name
            )
        )
    }

    /**
     * Builds the Loading placeholder for the target level. The sub title is the display name of
     * the entry whose collectionId matches, looked up first in subCategories and then in
     * mainCategories, or empty if neither has it. The base title is the current subCategoryTitle,
     * then the collection title, then an empty string.
     */
    private fun buildCategoryLoadingState(
        state: FashionPageState.Success,
        targetLevel: Level,
        currentData: FashionDataUi.Success?,
        targetCollectionId: String?
    ): FashionPageState.Success {
        val subEntries = currentData?.collection?.categories?.subCategories?.entries
        val mainEntries = currentData?.collection?.categories?.mainCategories?.entries
        val displayName = subEntries?.find { it.collectionId == targetCollectionId }?.displayName
            ?: mainEntries?.find { it.collectionId == targetCollectionId }?.displayName.orEmpty()
        val parentTitle = currentData?.collection?.categories?.subCategoryTitle
            ?: currentData?.collection?.title ?: ""
        // Adding the map replaces any existing entry at the target level, whatever its state.
        return state.copy(
            collections = state.collections.toMutableMap() + mapOf(
                targetLevel to FashionDataUi.Loading(
                    baseCategoryTitle = parentTitle,
                    subCategoryTitle = displayName
                )
            )
        )
    }

    /**
     * Works out the full filter request after one value is toggled, in search or in the filter
     * sheet, applies it at once to the state and then starts the real filtering job. Returning
     * early at any point leaves the state and the running job unchanged.
     */
    fun onToggleFilter(filter: FilterValueUi) {
        val queryParams = filter.value
        val currentState = repository.state.value as? FashionPageState.Success ?: return
        val isSearch = isInSearchContext(currentState)
        val currentRequest = if (isSearch) {
            currentState.search.searchFilterRequest
        } else {
            currentState.filterSheet.lastFilterRequest
        }

        // Deselecting removes the value under every key and drops keys left empty; for example,
        // {color:[red, blue]} without red becomes {color:[blue]}, and without the last value the
        // key disappears.
        val activeFilters: Map<String, List<String>> =
            if (filter.selected && queryParams != null && currentRequest.isNotEmpty()) {
                // Deselecting a selected value: remove it from the current request
                currentRequest
                    .mapValues { (_, values) -> values.filter { it != queryParams } }
                    .filterValues { it.isNotEmpty() }
            } else {
                // Uses the filter's own params when it has any, or else its link's params; when
                // both are missing, the toggle is ignored.
                val filterParams = filter.params.takeIf { it.isNotEmpty() }
                    ?: filter.link?.params
                    ?: return
                val excludeKeys = currentState.search.baseSearch.query.id
                // The collectionId and query keys are removed so they never enter the filter
                // request; applyFiltersAsync adds them back for search.
                val newFilters = filterParams.filterKeys { it != "collectionId" && it != excludeKeys }

                if (queryParams == null) {
                    // A filter without a value uses its params as the whole new request, without
                    // keys whose value lists are empty.
                    newFilters.filterValues { it.isNotEmpty() }
                } else if (currentRequest.isNotEmpty()) {
                    // Add to existing value array or merge into existing param key
                    val matchEntry = newFilters.entries.find { queryParams in it.value }
                        ?: return
                    // Only the key whose values contain the toggled value is merged; the other
                    // keys of the current request are kept, and any other keys in newFilters are
                    // ignored. For example, current {size:[M]} with new value L under size gives
                    // {size:[M, L]}.
                    val existingValues = currentRequest[matchEntry.key].orEmpty()
                    currentRequest + (matchEntry.key to (existingValues + queryParams).distinct())
                } else {
                    // Strip the deselected value from newFilters
                    val filterForSelected = newFilters.mapValues { (_, values) ->
                        values.filter { !(it == queryParams && filter.selected) }
                    }
                    // With no current request, the filter's params become the request, and a
                    // selected value is taken out of them.
                    filterForSelected.filterValues { it.isNotEmpty() }
                }
            }

        // The order matters: the optimistic update stores activeFilters in the state first, and
        // the guards in applyFiltersAsync compare against that stored request, so results from a
        // job superseded by a later toggle are dropped even when cancellation is too late.
        optimisticallyToggleFilter(filter, activeFilters, isSearch)
        filterJob?.cancel()
        filterJob = applyFiltersAsync(activeFilters, isSearch)
    }

    /**
     * Returns quietly without a collectionId in the link. It clears any earlier Main error, marks
     * only the matching entry, or the "see all" item, as selected, then sends tracking with the
     * collectionId as a fallback object id.
     */
    fun onSelectMainCategory(expandLink: ExpandLinkUi?, tracking: PulseTrackingUi?) {
        val params = expandLink?.params ?: return
        val collectionId = params["collectionId"]?.firstOrNull() ?: return

        _mainCategoryError.value = null

        repository.updateState { state ->
            if (state !is FashionPageState.Success) return@updateState state

            // Selection is only redrawn when Main has Success data with main categories; otherwise
            // the state stays as it is, but the tracking and the request below still run.
            val mainData = state.collections[Level.Main] as? FashionDataUi.Success ?: return@updateState state
            val categories = mainData.collection.categories ?: return@updateState state
            val mainCategories = categories.mainCategories ?: return@updateState state

            val updatedEntries = mainCategories.entries.map { entry ->
                entry.copy(selected = entry.collectionId == collectionId)
            }
            val updatedSeeAll = mainCategories.seeAll?.let { seeAll ->
                seeAll.copy(selected = seeAll.collectionId == collectionId)
            }
            val updatedMainCategories = mainCategories.copy(entries = updatedEntries, seeAll = updatedSeeAll)
            val updatedCategories = categories.copy(mainCategories = updatedMainCategories)
            val updatedMainData = mainData.copy(collection = mainData.collection.copy(categories = updatedCategories))

            state.copy(collections = state.collections.toMutableMap() + mapOf(Level.Main to updatedMainData))
        }

        trackCategoryClick(
            tracking = tracking,
            routeLevel = "Main",
            fallbackObjectId = collectionId
        )
        viewModelScope.launch {
            // The loading flag is raised inside the coroutine; observeMainCollectionChanges lowers
            // it when a new Main Success or Error arrives.
            _isMainCategoryLoading.value = true
            repository.requestFashion(collectionId = collectionId)
            // Runs after requestFashion returns, and only fetches when Main is a Success with no
            // style loaded.
            fetchStylesForCurrentLevel()
        }
    }

    /**
     * Enters search from a content item. The base search comes from the loaded Main collection, or
     * from the result when Main is not loaded, and its params are reduced to that collectionId
     * alone. Filters on the result are cleared and the filter request is emptied, so search starts
     * without filters.
     */
    fun onOpenSearch(searchResult: FashionContentUi) {
        repository.updateState { state ->
            if (state !is FashionPageState.Success) return@updateState state

            val mainData = state.collections[Level.Main] as? FashionDataUi.Success
            val mainLoadedCollectionId =
                mainData?.collection?.collectionId ?: searchResult.collectionId
            val baseSearch = mainData?.collection?.search ?: searchResult.search
            val searchParams = mapOf("collectionId" to listOf(mainLoadedCollectionId))

            val cleanedResult = withClearedFilters(searchResult)

            state.copy(
                search = state.search.copy(
                    baseSearch = baseSearch.copy(params = searchParams),
                    searchResult = cleanedResult,
                    searchFilterRequest = emptyMap()
                )
            )
        }
    }

    /**
     * Only the request map is cleared; the selected flags on the search result's filters are left
     * as they are.
     */
    fun onResetSearchFilters() {
        repository.updateState { state ->
            if (state !is FashionPageState.Success) return@updateState state

            state.copy(
                search = state.search.copy(searchFilterRequest = emptyMap())
            )
        }
    }

    /**
     * Marks every value as not selected, collapses each group and sets its order to 0, in both the
     * full filter list and the searchable filter map.
     */
    private fun withClearedFilters(result: FashionContentUi): FashionContentUi {
        return result.copy(
            filters = result.filters.copy(
                allFilters = result.filters.allFilters.map { filterGroup ->
                    filterGroup.copy(
                        values = filterGroup.values.map { it.copy(selected = false) },
                        expanded = false,
                        order = 0
                    )
                },
                searchableFilters = result.filters.searchableFilters.mapValues { (_, filterGroup) ->
                    filterGroup.copy(
                        values = filterGroup.values.map { it.copy(selected = false) },
                        expanded = false,
                        order = 0
                    )
                }
            )
        )
    }

    /**
     * Setting hasQueried to false makes isInSearchContext false again, so later filter toggles go
     * back to the filter sheet. Filters on the current result are also cleared.
     */
    fun onResetSearchQuery() {
        repository.updateState { state ->
            if (state !is FashionPageState.Success) return@updateState state

            state.copy(
                search = state.search.copy(
                    hasQueried = false,
                    searchResult = withClearedFilters(state.search.searchResult),
                    searchFilterRequest = emptyMap()
                )
            )
        }
    }

    /**
     * Tracks the click first, then moves to the Style route without changing the level;
     * updateRouteBackDestination maps Style back to Main.
     */
    fun onExpandStyle(tracking: TrackingUi?, index: String) {
        onClickExploreStyle(index, tracking)
        repository.updateState { state ->
            if (state !is FashionPageState.Success) return@updateState state

            state.copy(
                navigation = state.navigation.copy(currentRoute = Route.Style)
            )
        }
    }

    /**
     * The click is tracked every time, but navigation to the object page happens only when itemId
     * parses as a Long.
     */
    fun onClickSuggestionAd(itemId: String, tracking: PulseTrackingUi?, context: Context) {
        onItemClicked(tracking)
        itemId.toLongOrNull()?.let {
            val navigator = context.getNavigator()
            navigator.set(context, GlobalScreens.ObjectPage(it))
        }
    }

    fun onItemLongPressed(context: Context, itemId: String) {
        val navigator = context.getNavigator()
        // A non-numeric id makes the elvis return before navigator.set runs, so nothing opens.
        navigator.set(context, BapLongPressedScreens.LongPressedPage(itemId.toLongOrNull() ?: return))
    }

    /**
     * In search, only the search result is toggled and the search filter request is stored.
     * Otherwise the filter sheet request is stored and every non-Main level holding Success data
     * is toggled; Main and any Loading or Error entries stay as they are.
     */
    private fun optimisticallyToggleFilter(
        filter: FilterValueUi,
        activeFilters: Map<String, List<String>>,
        isSearch: Boolean
    ) {
        repository.updateState { state ->
            if (state !is FashionPageState.Success) return@updateState state
            if (isSearch) {
                state.copy(
                    search = state.search.copy(
                        searchResult = filterUseCase.optimisticallyToggleFilter(
                            collection = state.search.searchResult,
                            toggledFilter = filter
                        ),
                        searchFilterRequest = activeFilters
                    )
                )
            } else {
                state.copy(
                    filterSheet = state.filterSheet.copy(lastFilterRequest = activeFilters),
                    collections = state.collections.mapValues { (level, data) ->
                        if (level == Level.Main) return@mapValues data
                        if (data is FashionDataUi.Success) {
                            data.copy(
                                collection = filterUseCase.optimisticallyToggleFilter(
                                    collection = data.collection,
                                    toggledFilter = filter
                                )
                            )
                        } else {
                            data
                        }
                    }
                )
            }
        }
    }

    private fun applyFiltersAsync(
        activeFilters: Map<String, List<String>>,
        isSearch: Boolean
    ): Job {
        return viewModelScope.launch {
            // Reads the state when the job starts, which already holds the optimistic update made
            // in onToggleFilter.
            val currentState = state.value as? FashionPageState.Success ?: return@launch

            if (!isSearch) {
                // The filter use case builds new collections for all levels from that snapshot and
                // the full request.
                val updatedCollections = filterUseCase.updateAllLevelFilters(
                    currentCollections = currentState.collections,
                    activeFilters = activeFilters
                )

                repository.updateState { updateState ->
                    if (updateState !is FashionPageState.Success) return@updateState updateState
                    // Guard: ensure this is still the current filter request
                    if (updateState.filterSheet.lastFilterRequest != activeFilters) {
                        return@updateState updateState
                    }
                    updateState.copy(collections = updatedCollections)
                }
                _scrollToTop.value = true
                return@launch
            }

            val baseSearch = currentState.search.baseSearch
            val currentSearchResult = currentState.search.searchResult
            val query = currentSearchResult.search.query
            val mainLoadedCollectionId = (currentState.collections[Level.Main] as? FashionDataUi.Success)?.collection?.collectionId
            // Builds the search params from the base params without collectionId and without any
            // key in the active filters, then adds the query when it is not blank, the Main
            // collectionId and the active filters; later maps win on a key clash. For example,
            // base {collectionId:[a], sort:[x], color:[red]}, filters {color:[blue]}, query id q
            // with value shirt and Main id m give {sort:[x], q:[shirt], collectionId:[m],
            // color:[blue]}.
            val searchParams = baseSearch.params
                .filter { it.key !in activeFilters.keys && it.key != "collectionId" } +
                (if (query.value.isNotBlank()) mapOf(query.id to listOf(query.value)) else emptyMap()) +
                (mainLoadedCollectionId?.let { mapOf("collectionId" to listOf(it)) } ?: emptyMap()) +
                activeFilters

            val searchCollection = searchUseCase.getSearch(
                searchParams = searchParams
            )

            repository.updateState { updateState ->
                if (updateState !is FashionPageState.Success) return@updateState updateState
                // Guard: ensure this is still the current search filter request
                if (updateState.search.searchFilterRequest != activeFilters) {
                    return@updateState updateState
                }

                // A failed search keeps the previous result on screen and sets no error flag.
                updateState.copy(
                    search = updateState.search.copy(
                        searchResult = when (searchCollection) {
                            is FashionDataUi.Success -> searchCollection.collection
                            else -> updateState.search.searchResult
                        }
                    )
                )
            }
            _scrollToTop.value = true
        }
    }

    /**
     * Cancels any pending filter job and clears the sheet's request. It also drops every
     * collection except Main, so L1 and L2 data is gone, although the route and level are not
     * changed here. Search state is not touched.
     */
    fun onResetFilters() {
        filterJob?.cancel()

        repository.updateState { state ->
            if (state !is FashionPageState.Success) return@updateState state

            state.copy(
                filterSheet = state.filterSheet.copy(lastFilterRequest = emptyMap()),
                collections = state.collections.filterKeys { it == Level.Main }
            )
        }
        _scrollToTop.value = true
    }

    /**
     * Works from a snapshot of the state taken here. With showResults false, the query is reset
     * and nothing is fetched; a blank query does nothing. Otherwise the search filter request is
     * cleared, the loading state is set and the search is fetched.
     */
    fun onSearchClicked(query: String, showResults: Boolean) {
        val state = repository.state.value as? FashionPageState.Success ?: return

        val baseSearch = state.search.baseSearch
        if (!showResults) {
            onResetSearchQuery()
            return
        }

        if (query.isBlank()) return

        repository.updateState { updateState ->
            if (updateState !is FashionPageState.Success) return@updateState updateState

            updateState.copy(
                search = updateState.search.copy(searchFilterRequest = emptyMap())
            )
        }

        setSearchLoadingState()

        viewModelScope.launch {
            val mainLoadedCollectionId =
                (state.collections[Level.Main] as? FashionDataUi.Success)?.collection?.collectionId
            // The submitted text is stored under the base query id, and the collectionId comes
            // from the Main collection in the snapshot, for example {sort:[x], q:[shirt],
            // collectionId:[m]}.
            val searchParams = baseSearch.params.filterKeys { it != "collectionId" } +
                mapOf(baseSearch.query.id to listOf(query)) +
                (mainLoadedCollectionId?.let { mapOf("collectionId" to listOf(it)) } ?: emptyMap())

            when (val searchCollection = searchUseCase.getSearch(searchParams = searchParams)) {
                is FashionDataUi.Success -> updateWithSearchSuccess(searchCollection)
                else -> updateWithSearchError()
            }
        }
    }

    /**
     * Setting hasQueried here makes isInSearchContext true once the route is Search, so filter
     * toggles from then on change the search request.
     */
    private fun setSearchLoadingState() {
        repository.updateState { state ->
            if (state !is FashionPageState.Success) return@updateState state

            state.copy(
                search = state.search.copy(
                    isLoading = true,
                    hasQueried = true,
                    hasError = false
                )
            )
        }
    }

    /**
     * Stores a successful search result and clears the loading and error flags; the current filter
     * request is left as it is.
     */
    fun updateWithSearchSuccess(result: FashionDataUi.Success) {
        repository.updateState { state ->
            if (state !is FashionPageState.Success) return@updateState state

            state.copy(
                search = state.search.copy(
                    isLoading = false,
                    hasError = false,
                    searchResult = result.collection
                )
            )
        }
    }

    /**
     * Keeps the previous search result and only switches the flags to show an error.
     */
    fun updateWithSearchError() {
        repository.updateState { state ->
            if (state !is FashionPageState.Success) return@updateState state

            state.copy(
                search = state.search.copy(isLoading = false, hasError = true)
            )
        }
    }

    fun retrySearch() {
        val state = repository.state.value as? FashionPageState.Success
        // Reuses the query stored in the current search result, not any text still being typed,
        // and returns when it is missing or blank.
        val query = state?.search?.searchResult?.search?.query?.value
        if (query.isNullOrBlank()) return
        onSearchClicked(query, true)
    }

    /**
     * Writes the new page index into the collection at the given level and sends a swipe event
     * only for the explore page. fetchStyleAtIndex then reads the Main collection, whatever level
     * was passed.
     */
    fun onUpdateStyleIndex(pageIndex: Int, level: Level = Level.Main, explorePage: Boolean = false) {
        val state = repository.state.value as? FashionPageState.Success
        val data = state?.collections?.get(level) as? FashionDataUi.Success ?: return

        // The updated data is built from the snapshot and replaces the whole entry for that level
        // in the update below.
        val updatedData = stylesUseCase.withUpdatedStylePageIndex(data, pageIndex)
        if (explorePage) FashionHubTracking.trackExploreSwipeStyleCollection(pageIndex.toString())

        repository.updateState { updateState ->
            if (updateState !is FashionPageState.Success) return@updateState updateState

            updateState.copy(
                collections = updateState.collections.toMutableMap() + mapOf(level to updatedData)
            )
        }
        fetchStyleAtIndex(pageIndex)
    }

    /** Fetches the style at the current page index of the Main collection when no style is loaded yet. */
    fun fetchStylesForCurrentLevel() {
        viewModelScope.launch {
            val state = repository.state.value as? FashionPageState.Success ?: return@launch
            val data = state.collections[Level.Main] as? FashionDataUi.Success ?: return@launch
            // A missing style list counts as not loaded; any non-null entry stops the fetch.
            val alreadyLoaded = data.styles?.styleList?.any { it != null } == true
            if (alreadyLoaded) return@launch

            val heroEntries = stylesUseCase.getHeroEntries(data)
            if (heroEntries.isEmpty()) return@launch

            val pageIndex = data.styles?.pageIndex ?: 0
            val fetchedStyle = stylesUseCase.getStyleAtIndex(data, pageIndex)

            // Creates one slot per hero entry with only the current page filled; for example, four
            // hero entries and page index 1 give [null, style, null, null]. The page index must
            // lie in 0 until heroEntries.size for this assignment, and a null fetch leaves that
            // slot empty.
            val styleList = MutableList<FashionContentUi?>(heroEntries.size) { null }
            styleList[pageIndex] = fetchedStyle

            repository.updateState { updateState ->
                if (updateState !is FashionPageState.Success) return@updateState updateState
                val currentData =
                    updateState.collections[Level.Main] as? FashionDataUi.Success ?: return@updateState updateState
                // The page index is read again from the state at write time, while the list was
                // filled at the index read before the fetch.
                val updatedStyles = Styles(
                    pageIndex = currentData.styles?.pageIndex ?: 0,
                    heroEntries = heroEntries,
                    styleList = styleList
                )
                updateState.copy(
                    collections = updateState.collections.toMutableMap() + mapOf(
                        Level.Main to currentData.copy(styles = updatedStyles)
                    )
                )
            }
        }
    }

    /** Fetches the style content item at [index] and inserts it into the Styles carousel. */
    fun fetchStyleAtIndex(index: Int) {
        viewModelScope.launch {
            val currentState = repository.state.value as? FashionPageState.Success
            val data = currentState?.collections?.get(Level.Main) as? FashionDataUi.Success ?: return@launch

            // Skip if already loaded
            val existingItem = data.styles?.styleList?.getOrNull(index)
            if (existingItem != null) return@launch

            val fetched = stylesUseCase.getStyleAtIndex(data, index)
            // A failed fetch records the index as an error instead of inserting anything.
            if (fetched == null) {
                markStyleError(index)
                return@launch
            }

            insertFetchedStyle(index, fetched)
        }
    }

    /**
     * Adds the index to the Main styles' error indices and does nothing when Main has no Success
     * data or no styles.
     */
    private fun markStyleError(index: Int) {
        repository.updateState { updateState ->
            if (updateState !is FashionPageState.Success) return@updateState updateState
            val currentData =
                updateState.collections[Level.Main] as? FashionDataUi.Success ?: return@updateState updateState
            val currentStyles = currentData.styles ?: return@updateState updateState

            updateState.copy(
                collections = updateState.collections.toMutableMap() + mapOf(
                    Level.Main to currentData.copy(
                        styles = currentStyles.copy(
                            errorIndices = currentStyles.errorIndices + index
                        )
                    )
                )
            )
        }
    }

    /**
     * Reads the latest state rather than the fetch's snapshot. An index outside the list is
     * ignored, and a missing list becomes an empty one, so nothing is inserted in that case.
     */
    private fun insertFetchedStyle(index: Int, style: FashionContentUi) {
        repository.updateState { updateState ->
            if (updateState !is FashionPageState.Success) return@updateState updateState
            val currentData =
                updateState.collections[Level.Main] as? FashionDataUi.Success ?: return@updateState updateState
            val currentStyles = currentData.styles ?: return@updateState updateState

            val updatedStyleList = (currentStyles.styleList?.toMutableList() ?: mutableListOf()).apply {
                if (index in this.indices) this[index] = style
            }
            updateState.copy(
                collections = updateState.collections.toMutableMap() + mapOf(
                    Level.Main to currentData.copy(
                        styles = currentStyles.copy(styleList = updatedStyleList)
                    )
                )
            )
        }
    }

    /**
     * Works only for a level whose data is an Error that kept its request params. It shows a
     * Loading placeholder with the same titles and sends the stored params again with an empty
     * collectionId.
     */
    fun retryCollectionFetch(level: Level) {
        val state = repository.state.value as? FashionPageState.Success ?: return
        val errorData = state.collections[level] as? FashionDataUi.Error ?: return
        val retryParams = errorData.requestParams ?: return

        repository.updateState {
            if (it is FashionPageState.Success) {
                val updatedCollections = it.collections.toMutableMap()
                updatedCollections[level] = FashionDataUi.Loading(
                    baseCategoryTitle = errorData.baseCategoryTitle,
                    subCategoryTitle = errorData.subCategoryTitle
                )
                it.copy(collections = updatedCollections)
            } else {
                it
            }
        }

        repository.requestFashion(collectionId = "", params = retryParams)
    }

    /** The page's retry after it failed to load: it loads the fashion page again. */
    fun retryAction() {
        // Replaces the whole page state, including collections, search and filter data, with
        // Loading before requesting the collection from the navigation arguments.
        repository.updateState { FashionPageState.Loading }
        repository.requestFashion(fashionArgs.collectionId)
    }

    /**
     * Uses the same steps as onSelectMainCategory with the stored failed id, but changes no
     * selection and sends no tracking. The error is cleared before the request, so a second call
     * in a row does nothing.
     */
    fun retryMainCategory() {
        val loadingId = _mainCategoryError.value ?: return
        _mainCategoryError.value = null
        _isMainCategoryLoading.value = true
        viewModelScope.launch {
            repository.requestFashion(collectionId = loadingId)
            fetchStylesForCurrentLevel()
        }
    }

    /**
     * Removes the index from the error set first, so the UI leaves its error state;
     * fetchStyleAtIndex then fetches it again unless that slot already holds a style.
     */
    fun retryStyleAtIndex(index: Int) {
        repository.updateState { updateState ->
            if (updateState !is FashionPageState.Success) return@updateState updateState
            val currentData =
                updateState.collections[Level.Main] as? FashionDataUi.Success ?: return@updateState updateState
            val currentStyles = currentData.styles ?: return@updateState updateState
            updateState.copy(
                collections = updateState.collections.toMutableMap() + mapOf(
                    Level.Main to currentData.copy(
                        styles = currentStyles.copy(
                            errorIndices = currentStyles.errorIndices - index
                        )
                    )
                )
            )
        }
        fetchStyleAtIndex(index)
    }

    /**
     * Opens the filter search sheet for one filter id inside the filter sheet state.
     */
    fun onOpenFilterSearch(filterId: String) {
        repository.updateState { state ->
            if (state !is FashionPageState.Success) return@updateState state
            state.copy(
                filterSheet = state.filterSheet.copy(
                    searchSheet = state.filterSheet.searchSheet.copy(
                        open = true,
                        searchFilterId = filterId
                    )
                )
            )
        }
    }

    /**
     * Closes the filter search sheet but keeps its last filter id.
     */
    fun onCloseFilterSearch() {
        repository.updateState { state ->
            if (state !is FashionPageState.Success) return@updateState state
            state.copy(
                filterSheet = state.filterSheet.copy(
                    searchSheet = state.filterSheet.searchSheet.copy(open = false)
                )
            )
        }
    }

    /**
     * Opens the filter sheet; the search sheet inside it keeps its own open flag.
     */
    fun openFilterSheet() {
        repository.updateState { state ->
            if (state !is FashionPageState.Success) return@updateState state
            state.copy(
                filterSheet = state.filterSheet.copy(sheetState = FilterSheetState.Open)
            )
        }
    }

    /**
     * Closing the filter sheet also closes its search sheet, so it never stays open on its own.
     */
    fun closeFilterSheet() {
        repository.updateState { state ->
            if (state !is FashionPageState.Success) return@updateState state
            state.copy(
                filterSheet = state.filterSheet.copy(
                    sheetState = FilterSheetState.Closed,
                    searchSheet = state.filterSheet.searchSheet.copy(open = false)
                )
            )
        }
    }

    fun onViewFashionHub(tracking: TrackingUi?) {
        viewModelScope.launch {
            // A new action is built for each call and invoked with the launched coroutine's scope.
            ViewFashionHubAction(tracking, this@UniverseViewModel)(this)
        }
    }

    /**
     * Sends the View event from the suggestion tracking. The level gets the prefix "Level L", so
     * "1" becomes "Level L1". Nothing is sent without tracking.
     */
    fun onViewStylePage(index: String, tracking: TrackingUi?, categoryLevel: String) {
        tracking?.let {
            pulseTrackerHelper.track(
                FashionHubTracking.trackViewStylePage(
                    styleIndex = index,
                    objectId = it.pulse.suggestions?.get(PulseEventTypeUi.View)?.pulseObject?.id,
                    eventName = it.pulse.suggestions?.get(PulseEventTypeUi.View)?.name,
                    objectType = it.pulse.suggestions?.get(PulseEventTypeUi.View)?.pulseObject?.type,
                    categoryLevel = "Level L$categoryLevel"
                )
            )
        }
    }

    /**
     * Every field comes from the suggestion's Click event; missing parts are sent as null.
     */
    fun onClickExploreStyle(styleIndex: String, tracking: TrackingUi?) {
        tracking?.let {
            pulseTrackerHelper.track(
                FashionHubTracking.trackClickExploreStyle(
                    styleIndex = styleIndex,
                    objectId = it.pulse.suggestions?.get(PulseEventTypeUi.Click)?.pulseObject?.id,
                    objectType = it.pulse.suggestions?.get(PulseEventTypeUi.Click)?.pulseObject?.type,
                    objectElementType = it.pulse.suggestions?.get(PulseEventTypeUi.Click)?.pulseObject?.elementType,
                    targetId = it.pulse.suggestions?.get(PulseEventTypeUi.Click)?.target?.id,
                    targetType = it.pulse.suggestions?.get(PulseEventTypeUi.Click)?.target?.type,
                    targetName = it.pulse.suggestions?.get(PulseEventTypeUi.Click)?.target?.name,
                    eventName = it.pulse.suggestions?.get(PulseEventTypeUi.Click)?.name
                )
            )
        }
    }

    /**
     * Tracking only decides whether an event is sent; the event carries the index alone.
     */
    fun onExploreViewStyleCollection(index: String, tracking: TrackingUi?) {
        tracking?.let {
            pulseTrackerHelper.track(
                FashionHubTracking.trackExploreViewStyleCollection(index)
            )
        }
    }

    /**
     * As with the view event, tracking only decides whether the swipe event is sent.
     */
    fun onExploreSwipeStyleCollection(index: String, tracking: TrackingUi?) {
        tracking?.let {
            pulseTrackerHelper.track(
                FashionHubTracking.trackExploreSwipeStyleCollection(index)
            )
        }
    }

    /**
     * When the event has no object id, toString on the null gives the text "null". The filter
     * fields are the text form of the params' keys, values and entries, for example "[color]",
     * "[[red]]" and "[color=[red]]". Outside Success the level reads "Level null".
     */
    fun onViewSearchResult(tracking: TrackingUi?, globalSearch: GlobalSearch) {
        tracking?.let {
            val state = repository.state.value as? FashionPageState.Success
            pulseTrackerHelper.track(
                FashionHubTracking.trackViewSearchResultFashionHub(
                    objectId = it.pulse.suggestions?.get(PulseEventTypeUi.View)?.pulseObject?.id.toString(),
                    eventName = it.pulse.suggestions?.get(PulseEventTypeUi.View)?.name,
                    categoryLevel = "Level ${state?.navigation?.currentRoute?.value}",
                    query = globalSearch.searchResult.search.query.value,
                    numItems = globalSearch.searchResult.metaData.resultCount.toLong(),
                    selectionFiltersName = globalSearch.searchResult.metaData.params.keys.toString(),
                    selectionFiltersValue = globalSearch.searchResult.metaData.params.values.toString(),
                    selectionFiltersValueId = globalSearch.searchResult.metaData.params.entries.toString()
                )
            )
        }
    }

    /**
     * Uses the same search-result event as onViewSearchResult, with the fixed query text "N/A" and
     * the collection's own metadata. The page type is read before the tracking check.
     */
    fun onViewCategoryCollection(tracking: TrackingUi?, collection: FashionContentUi) {
        val state = repository.state.value as? FashionPageState.Success
        val pageType = "${state?.navigation?.currentRoute?.value}"
        tracking?.let {
            pulseTrackerHelper.track(
                FashionHubTracking.trackViewSearchResultFashionHub(
                    objectId = it.pulse.suggestions?.get(PulseEventTypeUi.View)?.pulseObject?.id.toString(),
                    eventName = it.pulse.suggestions?.get(PulseEventTypeUi.View)?.name,
                    categoryLevel = "Level $pageType",
                    query = "N/A",
                    numItems = collection.metaData.resultCount.toLong(),
                    selectionFiltersName = collection.metaData.params.keys.toString(),
                    selectionFiltersValue = collection.metaData.params.values.toString(),
                    selectionFiltersValueId = collection.metaData.params.entries.toString()
                )
            )
        }
    }

    fun onItemDisplayed(tracking: PulseTrackingUi?) {
        // filterKeys on a map leaves at most one View entry, and firstOrNull takes it; missing
        // object or target ids are sent as empty strings.
        tracking?.item
            ?.filterKeys { it == PulseEventTypeUi.View }
            ?.values
            ?.firstOrNull()
            ?.let { item ->
                pulseTrackerHelper.track(
                    pulseEvent = ObjectPageTracking.trackViewSuggestionAd(
                        objectName = item.name,
                        objectId = item.pulseObject.id ?: "",
                        objectType = item.pulseObject.type,
                        objectElementType = item.pulseObject.elementType,
                        objectRank = item.pulseObject.rank.toString(),
                        targetObjName = item.target?.name,
                        targetObjType = item.target?.type,
                        targetObjId = item.target?.id ?: ""
                    )
                )
            }
    }

    fun onItemClicked(tracking: PulseTrackingUi?) {
        // The same lookup as onItemDisplayed but for the Click entry, sent as a suggestion ad
        // click.
        tracking?.item
            ?.filterKeys { it == PulseEventTypeUi.Click }
            ?.values
            ?.firstOrNull()
            ?.let { item ->
                pulseTrackerHelper.track(
                    pulseEvent = ObjectPageTracking.trackClickOnSuggestionAd(
                        objectName = item.name,
                        objectId = item.pulseObject.id ?: "",
                        objectType = item.pulseObject.type,
                        objectElementType = item.pulseObject.elementType,
                        objectRank = item.pulseObject.rank.toString(),
                        targetObjName = item.target?.name,
                        targetObjType = item.target?.type,
                        targetObjId = item.target?.id ?: ""
                    )
                )
            }
    }

    /**
     * viewModelScope is cancelled by the framework when the view model is cleared. Here the filter
     * job is also cancelled, the repository is told to cancel, and the grid state is released.
     */
    override fun onCleared() {
        super.onCleared()
        filterJob?.cancel()
        repository.cancel()
        mainGridState = null
    }
}
