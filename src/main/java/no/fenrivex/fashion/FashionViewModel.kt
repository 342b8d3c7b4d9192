/*
 * Holds the fashion page as one StateFlow and changes it in response to login changes, navigation
 * events, filter changes and toolbar animation. Loading starts in init: each distinct login value
 * triggers a fetch, and a successful fetch produces a Success state with a route and a map of
 * collections keyed by level. Every later handler that changes state acts only on a Success state
 * and leaves Loading, Error and LoggedOut as they are. Fetches made after the first load always
 * pass true for the logged-in flag. Click handlers first send a Pulse tracking event when tracking
 * data is present, then either change state or navigate through the context's navigator.
 */
package no.fenrivex.fashion

import android.content.Context
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.rx2.asFlow
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.domain.ObjectPageTracking
import no.fenrivex.android.ui.snackbar.FinnSnackbarHostState
import no.fenrivex.authdata.LoginState
import no.fenrivex.fashion.model.FashionPageState
import no.fenrivex.fashion.model.FilterSheetState
import no.fenrivex.fashion.model.GlobalState
import no.fenrivex.fashion.model.ui.BottomSheetState
import no.fenrivex.fashion.model.ui.FashionDataUi
import no.fenrivex.fashion.model.ui.FilterValueUi
import no.fenrivex.fashion.model.ui.Level
import no.fenrivex.fashion.model.ui.Route
import no.fenrivex.fashion.model.ui.Styles
import no.fenrivex.fashion.navigation.base.FashionArgs
import no.fenrivex.fashion.usecase.FashionUseCase
import no.fenrivex.suggestions.model.suggestions.ExpandLinkUi
import no.fenrivex.suggestions.model.suggestions.PulseEventTypeUi
import no.fenrivex.suggestions.model.suggestions.PulseTrackingUi
import no.fenrivex.suggestions.model.suggestions.TrackingUi
import no.fenrivex.suggestions.navigation.BapLongPressedScreens

/**
 * Screen-scoped state holder. The collection id comes from fashionArgs, and login changes from
 * loginState drive the initial and repeated loads.
 */
class FashionViewModel(
  private val fashionArgs: FashionArgs,
  private val fashionUseCase: FashionUseCase,
  private val loginState: LoginState,
  private val pulseTrackerHelper: PulseTrackerHelper
) : ViewModel() {

  val snackbarHostState = FinnSnackbarHostState()

  /**
   * Stays Loading until requestFashion finishes its first fetch or the login stream fails.
   */
  private val _state = MutableStateFlow<FashionPageState>(FashionPageState.Loading)
  /**
   * Holds the latest load started by requestFashion so that a newer login value can cancel an
   * older load before it writes its result.
   */
  private var fashionJob: Job? = null
  /**
   * Set and read by the UI. It is released in onCleared so the grid state is not kept after the
   * ViewModel is gone.
   */
  var mainGridState: LazyStaggeredGridState? = null

  val state: StateFlow<FashionPageState> = _state.asStateFlow()

  init {
    observeLoginState()
  }

  /**
   * Called from init. distinctUntilChanged skips repeats of the same login value, so a reload
   * happens only when the value flips. The try only covers errors from the login stream itself.
   * requestFashion launches its own coroutine, so failures inside that fetch are not caught here.
   */
  fun observeLoginState() {
    viewModelScope.launch {
      try {
        loginState.isLoggedInObservableOnMain()
          .asFlow()
          .distinctUntilChanged()
          .collectLatest { loggedIn -> requestFashion(loggedIn) }
      } catch (error: Exception) {
        _state.value = FashionPageState.Error(error)
      }
    }
  }

  private fun requestFashion(loggedIn: Boolean) {
    // Without this cancel, a slow fetch for the previous login value could finish last and
    // overwrite the state for the current one.
    fashionJob?.cancel()
    fashionJob = viewModelScope.launch {
      val collection: FashionDataUi = fashionUseCase.getFashionById(loggedIn, fashionArgs.collectionId)

      when (collection) {
        is FashionDataUi.Success -> {
          // Both routes start at the route for the response's own level; for example, a level of
          // L2 gives Route.L2 for both. The collections map begins with only that one entry.
          _state.value = FashionPageState.Success(
            globalState = GlobalState(
              currentRoute = mapRouteFromLevel(collection.collection.currentLevel),
              nextRoute = mapRouteFromLevel(collection.collection.currentLevel)
            ),
            collections = mapOf(
              collection.collection.currentLevel to collection
            )
          )
        }
        is FashionDataUi.Error -> _state.value = FashionPageState.Error(collection.error)
        FashionDataUi.LoggedOut -> _state.value = FashionPageState.LoggedOut
      }
    }
  }

  /**
   * Handles back navigation: L1 goes to Main, L2 goes to L1 and Style goes to Main, while Main or
   * any other route stays put. Only the route changes; the loaded collections are kept so that
   * returning to a level shows its earlier data.
   */
  fun updateRouteBackDestination() {
    viewModelScope.launch {
      _state.update { state ->
        if (state is FashionPageState.Success) {
          val currentDestination = state.globalState.currentRoute
          val route = when (currentDestination) {
            Route.L1 -> Route.Main
            Route.L2 -> Route.L1
            Route.Style -> Route.Main
            else -> state.globalState.currentRoute
          }
          state.copy(
            globalState = state.globalState.copy(currentRoute = route)
          )
        } else {
          state // Return unchanged state if not Success
        }
      }
    }
  }

  fun updateRouteDestination(destination: Route) {
    viewModelScope.launch {
      _state.update { state ->
        if (state is FashionPageState.Success) {
          state.copy(
            globalState = state.globalState.copy(currentRoute = destination)
          )
        } else {
          state // Return unchanged state if not Success
        }
      }
    }
  }

  /**
   * With no expandLink or no params, only the tracking event is sent. Otherwise the link's params
   * drive a new fetch in onExpandedCategory.
   */
  fun onExpandCategory(expandLink: ExpandLinkUi?, tracking: TrackingUi?) {
    val trackClick = tracking?.pulse?.click
    if (trackClick != null) {
      pulseTrackerHelper.track(
        ObjectPageTracking.trackClickOnExpandSuggestion(
          suggestionName = trackClick.name,
          suggestionObjectId = trackClick.pulseObject.id,
          suggestionObjectType = trackClick.pulseObject.type,
          suggestionObjectElementType = trackClick.pulseObject.elementType,
          suggestionTargetType = trackClick.target?.type,
          suggestionTargetId = trackClick.target?.id,
          suggestionTargetName = trackClick.target?.name
        )
      )
    }

    expandLink?.params?.let(::onExpandedCategory)
  }

  fun onSelectMainCategory(expandLink: ExpandLinkUi?, tracking: TrackingUi?) {
    val trackClick = tracking?.pulse?.click
    if (trackClick != null) {
      pulseTrackerHelper.track(
        ObjectPageTracking.trackClickOnExpandSuggestion(
          suggestionName = trackClick.name,
          suggestionObjectId = trackClick.pulseObject.id,
          suggestionObjectType = trackClick.pulseObject.type,
          suggestionObjectElementType = trackClick.pulseObject.elementType,
          suggestionTargetType = trackClick.target?.type,
          suggestionTargetId = trackClick.target?.id,
          suggestionTargetName = trackClick.target?.name
        )
      )
    }

    // Uses the first value under the "collectionId" key. A missing key or an empty list gives
    // null, and then nothing is loaded.
    val selectedId = expandLink?.params?.get("collectionId")?.firstOrNull()

    if (selectedId != null) {
      onUpdateMainContent(selectedId)
    }
  }

  /**
   * Replaces the map entry for the level that the response reports, which may differ from any
   * level the caller had in mind. The route is not changed. A non-Success response leaves the
   * state untouched.
   */
  fun onUpdateMainContent(collectionId: String) {
    viewModelScope.launch {
      _state.update { state ->
        if (state is FashionPageState.Success) {
          // The fetch runs inside the update block, and update re-runs its block if another write
          // lands on _state before its compare-and-set succeeds.
          val mainCollection = fashionUseCase.getFashionById(true, collectionId)
          if (mainCollection is FashionDataUi.Success) {
            state.copy(
              collections = state.collections.toMutableMap().apply {
                put(mainCollection.collection.currentLevel, mainCollection)
              }
            )
          } else {
            state
          }
        } else {
          state // Return unchanged state if not Success
        }
      }
    }
  }

  /**
   * The state is read once before fetching so that nothing is requested when the page is not in
   * Success. The update below checks again because the state may change during the fetch.
   */
  fun onExpandedCategory(params: Map<String, List<String>>) {
    viewModelScope.launch {
      val state = _state.value
      if (state !is FashionPageState.Success) return@launch

      val fashionData = fashionUseCase.getFashion(true, params)

      if (fashionData is FashionDataUi.Success) {
        // Folds L3 into the L2 slot. For example, a response with level L3 is stored under L2 and
        // sets Route.L2, so at most three levels are kept: Main, L1 and L2.
        val level = when (fashionData.collection.currentLevel) {
          Level.L1 -> Level.L1
          Level.L2, Level.L3 -> Level.L2
          else -> Level.Main
        }

        _state.update {s ->
          if (s is FashionPageState.Success) {
            s.copy(
              globalState = s.globalState.copy(currentRoute = mapRouteFromLevel(level)),
              collections = s.collections.toMutableMap().apply {
                // An L1 or L2 result always replaces its slot. A Main-level result is stored only
                // if no Main entry exists yet, so the existing main collection is kept, although
                // the route still moves to Main.
                if (level != Level.Main || this[level] == null) put(level, fashionData)
              }
            )
          } else s
        }
      }
    }
  }

  /**
   * Unlike most handlers, this runs synchronously on the caller's thread without launching a
   * coroutine.
   */
  private fun updateFilterSheetState(update: (FilterSheetState) -> FilterSheetState) {
    _state.update { state ->
      if (state is FashionPageState.Success) {
        state.copy(
          globalState = state.globalState.copy(
            filterSheetState = update(state.globalState.filterSheetState)
          )
        )
      } else {
        state // Return unchanged state if not Success
      }
    }
  }

  /**
   * L2 and L3 both map to Route.L2. Any level other than L1, L2 and L3 maps to Main.
   */
  fun mapRouteFromLevel(level: Level): Route {
    return when (level) {
      Level.L1 -> Route.L1
      Level.L2, Level.L3 -> Route.L2
      else -> Route.Main
    }
  }

  /**
   * Builds the next filter request from the params on the filter's link. Example: with params
   * {collectionId: [c1], color: [red, blue]} and a selected filter whose value is red, the result
   * is {color: [blue]}. If the filter is not selected, the params pass through with only
   * collectionId removed. A null link or null params ends the call with no effect.
   */
  fun onToggleFilter(filter: FilterValueUi) {
    val link = filter.link ?: return
    val params = link.params ?: return

    val updatedParams = params
      .filterKeys { it != "collectionId" } // remove collectionId key
      .mapValues { (_, values) ->
        values.filterNot { it == filter.value && filter.selected }
      }
      .filterValues { it.isNotEmpty() } // remove empty filters

    onUpdateAllLevelFilters(updatedParams)
  }


  /**
   * Refetches every non-Main level in parallel, each with its own collectionId combined with the
   * new filters. The Main entry is passed through unchanged, as is any entry that is not Success.
   */
  fun onUpdateAllLevelFilters(filtersRequest: Map<String, List<String>>) {
    viewModelScope.launch {
      // This snapshot is used both to pick which levels to refetch and, further down, to tell
      // which results are new.
      val state = _state.value as? FashionPageState.Success ?: return@launch

      val updatedCollections = supervisorScope {
        state.collections
          .map { (level, collectionData) ->
            async {
              // Skip Main level
              if (level == Level.Main) {
                level to collectionData
              } else {
                val successData = collectionData as? FashionDataUi.Success
                  ?: return@async level to collectionData

                // Only collectionId is kept from the level's current search, so older filters are
                // dropped. With the + operator, filtersRequest wins on a key present in both maps.
                val currentParams =
                  successData.collection.search.params
                    .filterKeys { it == "collectionId" }
                    .filterValues { it.isNotEmpty() }

                val request = currentParams + filtersRequest

                val updatedCollection = fashionUseCase.getFashion(true, request)

                // A non-Success response keeps the old data for that level instead of showing an
                // error.
                if (updatedCollection is FashionDataUi.Success) {
                  level to updatedCollection
                } else {
                  level to collectionData
                }
              }
            }
          }
          .awaitAll()
          .toMap()
      }

      // Update UI
      _state.update { current ->
        if (current is FashionPageState.Success) {
          // Only results that differ by identity from the snapshot are written. Levels that were
          // not refetched, or whose fetch failed, therefore do not overwrite entries that another
          // handler replaced while the fetches ran.
          current.copy(collections = current.collections.toMutableMap().apply {
            updatedCollections.forEach { (level, data) ->
              if (data !== state.collections[level]) put(level, data)
            }
          })
        } else current
      }
    }
  }

  /**
   * Sends the tracking event if present, then always switches to the Style route.
   */
  fun onExpandStyle(tracking: TrackingUi?) {
    val trackClick = tracking?.pulse?.click
    if (trackClick != null) {
      pulseTrackerHelper.track(
        ObjectPageTracking.trackClickOnExpandSuggestion(
          suggestionName = trackClick.name,
          suggestionObjectId = trackClick.pulseObject.id,
          suggestionObjectType = trackClick.pulseObject.type,
          suggestionObjectElementType = trackClick.pulseObject.elementType,
          suggestionTargetType = trackClick.target?.type,
          suggestionTargetId = trackClick.target?.id,
          suggestionTargetName = trackClick.target?.name
        )
      )
    }

    onExpandedStyle()
  }

  fun onExpandedStyle() {
    viewModelScope.launch {
      _state.update { state ->
        if (state is FashionPageState.Success) {
          state.copy(
            globalState = state.globalState.copy(currentRoute = Route.Style)
          )
        } else state
      }
    }
  }

  /**
   * The page index is stored in the styles of the Main collection.
   */
  fun onUpdateStyleIndex(pageIndex: Int) {
    viewModelScope.launch {
      _state.update { state ->
        if (state is FashionPageState.Success) {
          state.updateStylesForCurrentLevel { it.copy(pageIndex = pageIndex) }
        } else {
          state // Return unchanged state if not Success
        }
      }
    }
  }

  /**
   * Always works on the Main entry, whatever the current route is. It returns the state unchanged
   * if Main is missing, is not Success, or has no styles.
   */
  private fun FashionPageState.Success.updateStylesForCurrentLevel(
    update: (Styles) -> Styles
  ): FashionPageState.Success {
    val level = Level.Main
    val data = collections[level] as? FashionDataUi.Success ?: return this
    val styles = data.styles ?: return this

    return copy(
      collections = collections.toMutableMap().apply {
        put(level, data.copy(styles = update(styles)))
      }
    )
  }

  /**
   * The value is stored as given, with no clamping. Only the toolbar animation part of the global
   * state changes.
   */
  fun setMainToolbarHeight(heightPercentage: Float) {
    viewModelScope.launch {
      _state.update { state ->
        if (state is FashionPageState.Success) {
          state.copy(
            globalState = state.globalState.copy(
              toolbarAnimation = state.globalState.toolbarAnimation.copy(
                heightPercentage = heightPercentage
              )
            )
          )
        } else {
          state // Return unchanged state if not Success
        }
      }
    }
  }

  fun setStylesToolBarAlpha(alphaPercentage: Float) {
    viewModelScope.launch {
      _state.update { state ->
        if (state is FashionPageState.Success) {
          state.copy(
            globalState = state.globalState.copy(
              toolbarAnimation = state.globalState.toolbarAnimation.copy(
                alphaPercentage = alphaPercentage
              )
            )
          )
        } else {
          state // Return unchanged state if not Success
        }
      }
    }
  }

  /**
   * The object id in the tracking event falls back to itemId when the tracking data has none, and
   * the target id falls back to an empty string.
   */
  fun onClickSuggestionAd(
    itemId: String,
    tracking: PulseTrackingUi?,
    context: Context
  ) {
    val trackClick = tracking?.item?.get(PulseEventTypeUi.Click)
    if (trackClick != null) {
      pulseTrackerHelper.track(
        ObjectPageTracking.trackClickOnSuggestionAd(
          suggestionName = trackClick.name,
          suggestionObjectId = trackClick.pulseObject.id ?: itemId,
          suggestionObjectType = trackClick.pulseObject.type,
          suggestionObjectElementType = trackClick.pulseObject.elementType,
          suggestionObjectRank = "${trackClick.pulseObject.rank}",
          suggestionTargetType = trackClick.target?.type,
          suggestionTargetName = trackClick.target?.name,
          suggestionTargetId = trackClick.target?.id ?: ""
        )
      )
    }

    // Navigation requires an id that parses as a Long. For example, "123" opens object page 123,
    // while "abc" is tracked but opens nothing.
    val objectId = itemId.toLongOrNull() ?: return
    context.getNavigator().set(context, GlobalScreens.ObjectPage(objectId))
  }

  fun onItemLongPressed(context: Context, itemId: String) {
    // Passes the raw string id, so unlike onClickSuggestionAd no numeric parse is needed.
    context.getNavigator().set(context, BapLongPressedScreens.LongPressedPage(itemId))
  }

  fun onExpandBrand(
    themeType: String,
    isDarkMode: Boolean,
    expandLink: ExpandLinkUi?,
    tracking: PulseTrackingUi?,
    context: Context
  ) {
    // The click data is read from the expand-link tracking map, not from the item map used for ad
    // clicks.
    val trackClick = tracking?.expandLink?.get(PulseEventTypeUi.Click)
    if (trackClick != null) {
      pulseTrackerHelper.track(
        ObjectPageTracking.trackClickOnExpandSuggestion(
          suggestionName = trackClick.name,
          suggestionObjectId = trackClick.pulseObject.id,
          suggestionObjectType = trackClick.pulseObject.type,
          suggestionObjectElementType = trackClick.pulseObject.elementType,
          suggestionTargetType = trackClick.target?.type,
          suggestionTargetId = trackClick.target?.id,
          suggestionTargetName = trackClick.target?.name
        )
      )
    }

    // Navigates to a brand collections page only when the link carries a "brandId" value. The
    // theme type and dark-mode flag are passed through unchanged.
    val selectedBrandId = expandLink?.params?.get("brandId")?.first()
    if (selectedBrandId != null) {
      context.getNavigator().set(
        context,
        GlobalScreens.BapCollectionsPage(
          selectedBrandId,
          themeType,
          isDarkMode
        )
      )
    }
  }

  /**
   * Records which filter's search view is open, alongside the open flag.
   */
  fun onOpenFilterSearch(filterId: String) {
    updateFilterSheetState { currentState ->
      currentState.copy(
        filterSearchOpenId = filterId,
        isFilterSearchOpen = true,
      )
    }
  }

  /**
   * Only the open flag is cleared. filterSearchOpenId keeps its last value.
   */
  fun onCloseFilterSearch() {
    updateFilterSheetState { currentState ->
      currentState.copy(
        isFilterSearchOpen = false
      )
    }
  }

  fun openBottomSheet() = updateFilterSheetState {
    it.copy(
      bottomSheetState = BottomSheetState.Open
    )
  }

  /**
   * Closing the sheet also closes any open filter search, so reopening the sheet does not bring
   * the search view back.
   */
  fun onBottomSheetClosed() = updateFilterSheetState {
    it.copy(
      isFilterSearchOpen = false,
      bottomSheetState = BottomSheetState.Closed
    )
  }

  override fun onCleared() {
    super.onCleared()
    mainGridState = null
  }

}
