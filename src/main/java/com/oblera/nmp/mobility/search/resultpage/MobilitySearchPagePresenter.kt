/*
 * Runs the mobility search result page: it shows cached results or starts a search when a view
 * attaches, fetches result pages and the filter info card in coroutines on the main dispatcher,
 * and merges each server reply into searchResultStateContainer before refreshing the view. Query
 * changes come from searchPageController (new params, sort orders, display type) and from location
 * callbacks, and they always pass through the controller's search state so that one path reloads
 * the page. Screen state, the optional container state and the results container are shared, and
 * every query change is written to both state and containerState. takeView must precede
 * interaction, and dropView saves list state, cancels running work and clears event subscriptions.
 */
package com.oblera.nmp.mobility.search.resultpage

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.widget.Toast

import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.foundation.advertising.common.listeners.AdvertInformationButtonListener
import com.oblera.nmp.foundation.advertising.displayadsconfig.GarlerenManager
import com.oblera.nmp.foundation.search.actions.ajour.UpToDatePresenter
import com.oblera.nmp.foundation.search.actions.feedback.rating.FeedbackState
import com.oblera.nmp.foundation.search.actions.feedback.rating.RatingFeedbackPresenter
import com.oblera.nmp.foundation.search.actions.hint.SearchHintPresenter
import com.oblera.nmp.foundation.search.controller.SearchContainerEvent
import com.oblera.nmp.foundation.search.controller.SearchPageController
import com.oblera.nmp.foundation.search.controller.SearchPageEvent
import com.oblera.nmp.foundation.search.controller.UpdateUrlsAndReloadSearch
import com.oblera.nmp.foundation.search.data.SearchResults
import com.oblera.nmp.foundation.search.data.ServerResult
import com.oblera.nmp.foundation.search.resultpage.ContentCardHandler
import com.oblera.nmp.foundation.search.resultpage.Feedback
import com.oblera.nmp.foundation.search.resultpage.FeedbackHandler
import com.oblera.nmp.foundation.search.resultpage.LegalText
import com.oblera.nmp.foundation.search.resultpage.LocationProcessor
import com.oblera.nmp.foundation.search.resultpage.SavedSearchActions
import com.oblera.nmp.foundation.search.resultpage.SavedSearchHandler
import com.oblera.nmp.foundation.search.resultpage.SearchDialogControllerFactory
import com.oblera.nmp.foundation.search.resultpage.SearchHintProcessor
import com.oblera.nmp.foundation.search.resultpage.SearchResultPagePresenter
import com.oblera.nmp.foundation.search.resultpage.SearchResultProcessor
import com.oblera.nmp.foundation.search.resultpage.SideBar
import com.oblera.nmp.foundation.search.resultpage.SortHandler
import com.oblera.nmp.foundation.search.ui.Display
import com.oblera.nmp.mobility.search.MobilitySearchResultsImpl
import com.oblera.nmp.mobility.search.getCategoryFromSearchKey
import com.oblera.nmp.mobility.search.container.state.MobilitySearchResultPageContainerState
import com.oblera.nmp.mobility.search.container.state.MobilitySearchResultStateContainer
import com.oblera.nmp.mobility.search.filterinfo.FilterInfoStateView
import com.oblera.nmp.mobility.search.filterinfo.FilterInfoUiState
import com.oblera.nmp.mobility.search.filterinfo.domain.GetMobilityFilterInfoUseCase
import com.oblera.nmp.mobility.search.filterinfo.domain.MobilityFilterInfoRepository
import com.oblera.nmp.mobility.search.mapper.cell.SearchQuestCellMapper
import com.oblera.nmp.mobility.search.navigation.MobilitySearchScreens
import com.oblera.nmp.mobility.search.searchresults.domain.model.MobilityResultEntry
import com.oblera.nmp.mobility.search.tracking.MobilitySearchResultTracking
import com.oblera.nmp.mobility.search.usecases.GetMergedSearchResultsUseCase
import com.oblera.nmp.mobility.search.usecases.GetMobilitySearchNextPageUseCase
import com.oblera.nmp.mobility.search.usecases.GetMobilitySearchUseCase
import com.oblera.nmp.mobility.search.usecases.GetMotorPromoEnabledUseCase
import com.oblera.nmp.mobility.search.usecases.GetStoredLocationParamsUseCase
import com.oblera.nmp.savedsearchdata.data.model.SavedSearch
import com.oblera.nmp.savedsearches.R
import com.oblera.nmp.savedsearches.SaveSearchState
import com.oblera.nmp.savedsearches.SearchFlowDialogContainerController

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.BehaviorSubject

import java.util.concurrent.CancellationException

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.rx2.await

import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.Feature
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.navigation.finnflow.DialogStateContainer
import no.fenrivex.android.navigation.finnflow.Presenter
import no.fenrivex.android.track.EventCollector
import no.fenrivex.android.track.domain.SearchTracking
import no.fenrivex.android.util.addTo
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.bottomsheetfilter.controller.SearchFilterController
import no.fenrivex.searchdata.SearchHintState
import no.fenrivex.searchdata.lastsearches.SearchHistoryCache
import no.fenrivex.searchdata.motorpromo.MotorPromoRepository
import no.fenrivex.storage.UserPreferences
import no.ralrizo.search.commons.SearchKey

/**
 * Along with the base page presenter, the class implements many small presenter interfaces so that
 * each page widget (hint, feedback, sidebar, filter info card, saved searches) can talk to this
 * one object.
 */
class MobilitySearchPagePresenter(
    val state: MobilitySearchPageScreenState,
    val containerState: MobilitySearchResultPageContainerState?,
    val searchResultStateContainer: MobilitySearchResultStateContainer,

    val contentCardHandler: ContentCardHandler,
    val savedSearchHandler: SavedSearchHandler,
    val searchQuestCellMapper: SearchQuestCellMapper,

    val getMobilityFilterInfoUseCase: GetMobilityFilterInfoUseCase,
    val mobilityFilterInfoRepository: MobilityFilterInfoRepository,

    private val searchUseCase: GetMobilitySearchUseCase,
    private val searchNextPageUseCase: GetMobilitySearchNextPageUseCase,
    private val motorPromoRepository: MotorPromoRepository,
    private val garlerenManager: GarlerenManager,
    private val searchHistoryCache: SearchHistoryCache,
    private val saveSearchState: SaveSearchState?,
    val feedbackHandler: FeedbackHandler,
    private val sortHandler: SortHandler,
    private val mobilitySearchResultTracking: MobilitySearchResultTracking,
    private val eventCollector: EventCollector,
    private val getStoredLocationParamsUseCase: GetStoredLocationParamsUseCase,
    private val getMergedSearchResultsUseCase: GetMergedSearchResultsUseCase,
    private val getMotorPromoEnabledUseCase: GetMotorPromoEnabledUseCase,

    userPreferences: UserPreferences,
    searchPageController: SearchPageController,
    searchFilterController: SearchFilterController?,
    dialogState: DialogStateContainer,
    searchDialogControllerFactory: SearchDialogControllerFactory,
) : SearchResultPagePresenter(
    userPreferences,
    searchPageController,
    searchFilterController
),
    Presenter<MobilitySearchPageView>,
    SearchResultProcessor,
    SearchHintProcessor,
    LocationProcessor,
    LegalText,
    SideBar,
    Feedback,
    SavedSearchActions,
    AdvertInformationButtonListener,
    RatingFeedbackPresenter,
    SearchHintPresenter,
    UpToDatePresenter,
    FilterInfoStateView.Presenter,
    CoroutineScope {

    // More than one supertype supplies requireContext, so this override delegates explicitly to
    // Presenter's version.
    override fun requireContext(): Context = super<Presenter>.requireContext()

    override var view: MobilitySearchPageView? = null
    override val hasGridMode = true
    // The SupervisorJob keeps a failing search or filter info coroutine from cancelling the scope
    // or its sibling. The Main dispatcher lets launched blocks touch the view directly. dropView
    // cancels only the children, so the scope stays usable for a later takeView.
    override val coroutineContext: CoroutineContext = Dispatchers.Main + SupervisorJob()
    // Replaced by every loadRequest, and the previous job is cancelled first. onLoadMoreData reads
    // isActive so that two page loads never overlap.
    private var searchJob: Job = Job()
    // Set by markAsFreshNavigation and consumed by the next first-page load, which then swaps in
    // the stored location params.
    private var isFreshNavigation = false

    // Replaced by loadRequest and onDismiss after cancelling the previous job, so only the latest
    // filter info decision reaches the flow.
    private var filterInfoJob: Job = Job()

    private val dialogController: SearchFlowDialogContainerController

    // Passes the feedback handler's subject straight through, so rating states come only from
    // FeedbackHandler.
    override val ratingFeedbackState: Observable<FeedbackState> = feedbackHandler.ratingFeedbackSubject

    // A BehaviorSubject replays the last visibility value to late subscribers. takeView reseeds it
    // from state.motorPromoVisibilityState after a view is recreated.
    private val motorPromoSubject = BehaviorSubject.create<Boolean>()

    // Starts Hidden, so no card shows until GetMobilityFilterInfoUseCase returns a value.
    private val _filterInfoSubject = MutableStateFlow<FilterInfoUiState>(FilterInfoUiState.Hidden)
    override val filterInfoUiState: StateFlow<FilterInfoUiState> = _filterInfoSubject.asStateFlow()

    // Wires the dialog container's three callbacks: renaming goes to updateName, a new name
    // becomes an OpenNewSaveSearch event, and saving goes to saveSearch. Rename and save both
    // report through onSavedSearchConfirmation and onSavedSearchError and tie their subscriptions
    // to the base class's disposables.
    init {
        dialogController = searchDialogControllerFactory.invoke(
            dialogState,
            { query ->
                savedSearchHandler.updateName(
                    query,
                    disposables,
                    { onSavedSearchConfirmation() },
                    { onSavedSearchError() }
                )
            },
            { name ->
                searchPageController.event.send(SearchContainerEvent.OpenNewSaveSearch(name))
            },
            { savedSearch: SavedSearch ->
                savedSearchHandler.saveSearch(
                    savedSearch,
                    disposables,
                    { onSavedSearchConfirmation() },
                    { onSavedSearchError() }
                )
            }
        )
    }

    // Must be called before takeView, because only loadRequest reads the flag when it runs the
    // first-page load.
    fun markAsFreshNavigation() {
        isFreshNavigation = true
    }

    // The order matters: the view and dialog controller are bound before updateResults so the
    // cached results and any stored error show at once. A search starts only when nothing is
    // cached.
    override fun takeView(view: MobilitySearchPageView) {
        this.view = view

        dialogController.takeView(view)

        view.updateResults(searchResultStateContainer.results, state.error)
        lastSearchTerm = ""
        if (searchResultStateContainer.results == null) {
            loadRequest(loadNextPage = false)
        } else if (!state.isSideBar) {
            searchPageController.event.send(SearchContainerEvent.OnSearchSuccess)
        }

        initListeners()
        // Re-emits the hint and promo states kept in state, so a recreated view shows the same
        // widgets as before.
        searchHintSubject.onNext(state.searchHintState)
        motorPromoSubject.onNext(state.motorPromoVisibilityState)

        // The saved scroll position is restored once and then cleared, so a later takeView does
        // not apply a stale position.
        state.listState?.let {
            view.recyclerView.restoreListviewState(it)
        }
        state.listState = null

        // The result of the keyword lookup is ignored here, and failures are only logged, so they
        // never affect the page.
        garlerenManager.checkPermissionAndReturnKeywords(view.context)
            .subscribe(
                {},
                { NmpLog.e(this@MobilitySearchPagePresenter, it) }
            )
            .addTo(disposables)
    }

    // saveState reads the view's recycler, so it must run before view is nulled. cancelChildren
    // stops the search and filter info coroutines without ending the scope.
    override fun dropView() {
        saveState()
        dialogController.dropView()
        view = null
        // Only a page opened for a saved search records the last seen ad id, taken from the
        // current cell list.
        saveSearchState?.savedSearchId?.toLong()?.let { savedSearchId ->
            savedSearchHandler.setLastSeenId(searchResultStateContainer.results?.cellList, savedSearchId)
        }
        savedSearchHandler.dismissBottomSheet()
        cancelRequest()
        searchEventDisposables.clear()
        coroutineContext.cancelChildren()
    }

    // Keys the display preference by vertical once results exist ("search-display." followed by
    // the vertical). Before the first results it falls back to the plain "search-display" key.
    override val marketSpecificDisplayPref: String get() {
        val results = searchResultStateContainer.results
        return if (results != null) {
            "search-display." + results.searchKey.vertical
        } else {
            "search-display"
        }
    }

    // The checks run in priority order. The force flag wins over everything, an enabled motor
    // promo suppresses feedback, and with both feedback features off the result is false. A
    // dismissed prompt stays hidden, debug builds always show it, and otherwise the handler
    // decides whether to ask again.
    override val isFeedbackEnabled: Boolean get() {
        if (Feature.FORCE_SEARCH_RESULTS_FEEDBACK_PROMPT.isSupported) return true
        if (isMotorPromoEnabled()) return false
        if (Feature.ENABLE_REVIEW_FEEDBACK.notSupported &&
            Feature.ENABLE_RATING_FEEDBACK.notSupported
        ) {
            return false
        }

        if (feedbackHandler.isFeedbackDismissed()) return false
        if (AppEnvironment.hasDebugFeatures()) return true
        return feedbackHandler.requestFeedbackAgain()
    }

    // Calls onSearchSuccess with no new results, so the view, hint and container refresh from
    // whatever the merge use case returns for null. It then requests page one. Tracked event ids
    // are cleared so that impressions of the new search are counted again.
    override fun loadNewSearch() {
        view?.cleanAdBanners()
        mobilitySearchResultTracking.clearTrackedEventIds()
        onSearchSuccess(null)
        loadRequest(loadNextPage = false)
    }

    // Cancels both the base class request and the previous search coroutine, so a stale page
    // cannot land after a newer one. Hits are reset to null while loading. The filter info card
    // loads in its own job, which does not depend on the search result.
    override fun loadRequest(loadNextPage: Boolean) {
        cancelRequest()
        searchFilterController?.state?.updateHits(null)

        searchJob.cancel()
        searchJob = launch {
            // The first load after navigation applies the stored location params
            if (loadNextPage.not() && isFreshNavigation) {
                // Writes the stored params to both state and containerState so they agree.
                // Clearing the flag keeps later reloads and paging on the current params.
                val params = getStoredLocationParamsUseCase(state.params)
                state.params = params
                containerState?.params = params
                isFreshNavigation = false
            }

            val results = searchResultStateContainer.results

            // Paging needs existing results. If loadNextPage is true but nothing is cached yet,
            // page one is fetched instead.
            val requestResult = if (loadNextPage && results != null) {
                searchNextPageUseCase.execute(
                    currentPage = results.currentPage,
                    pagingParam = results.pagingParam,
                    searchKey = state.searchKey,
                    params = state.params,
                )
            } else {
                searchUseCase.execute(
                    searchKey = state.searchKey,
                    params = state.params,
                )
            }
            // Runs on the main dispatcher, so handleServerResult can update the view directly.
            handleServerResult(requestResult)
        }

        filterInfoJob.cancel()
        filterInfoJob = launch {
            val filterInfoUiState = getMobilityFilterInfoUseCase.invoke(searchKey = state.searchKey)
            if (filterInfoUiState != null) {
                _filterInfoSubject.emit(FilterInfoUiState.Visible(filterInfoUiState))
            } else {
                _filterInfoSubject.emit(FilterInfoUiState.Hidden)
            }
        }
    }

    // NoContent ends paging, but only for MobilitySearchResultsImpl results, and it redraws with
    // no error so the loading row goes away. Success clears the stored error before merging so an
    // old error is not shown again. The hit count is then taken from resultNumber.
    fun handleServerResult(result: ServerResult) {
        when (result) {
            is ServerResult.NoContent -> {
                (searchResultStateContainer.results as? MobilitySearchResultsImpl)?.maxPageNumberReached = true
                view?.updateResults(searchResultStateContainer.results, null)
            }

            is ServerResult.Success -> {
                state.error = null
                onSearchSuccess(result.searchResults)
                searchFilterController?.state?.updateHits(result.searchResults.resultNumber)
            }

            is ServerResult.Error -> handleSearchFailure(result.throwable)
        }
    }

    // The error is kept in state so that takeView can show it again after the view is recreated.
    // The hint is hidden only while a view is attached.
    private fun handleSearchFailure(throwable: Throwable) {
        state.error = throwable
        view?.updateResults(searchResultStateContainer.results, throwable)
        view?.let {
            setSearchHintState(SearchHintState.GONE)
        }
        searchFilterController?.state?.updateHits(null)
        view?.setError(throwable)
        AssertUtils.sendException(throwable)
    }

    // isInitialSearchRequest is read before the merge, which fills the container. The hint update
    // also starts before the merge so that it still sees no results.
    override fun onSearchSuccess(newResults: SearchResults?) {
        val isInitialSearchRequest = searchResultStateContainer.results == null
        updateSearchHintState(newResults)

        searchResultStateContainer.results = getMergedSearchResultsUseCase(
            existingResults = searchResultStateContainer.results,
            newResults = newResults
        )

        // Feedback prompts and the motor promo are decided once per search, on its first page, not
        // on every page that follows.
        if (isInitialSearchRequest) {
            if (isFeedbackEnabled) {
                feedbackHandler.updateFeedbackStates()
            }

            if (isMotorPromoEnabled()) {
                motorPromoRepository.loadMotorPromo()
                setMotorPromoEntryState(true)
            } else {
                setMotorPromoEntryState(false)
            }
        }

        // The up-to-date cell position is recomputed after each merge, but only for a saved search
        // with a non-null cell list.
        if (state.supportsUpToDate) {
            searchResultStateContainer.results?.cellList?.let { cellList ->
                saveSearchState?.savedSearchId?.toLong()?.let { savedSearchId ->
                    state.positionOfUpToDateCell = savedSearchHandler.getPositionOfUpToDateCell(savedSearchId, cellList)
                }
            }
        }

        view?.updateResults(searchResultStateContainer.results, null)
        searchPageController.event.send(SearchContainerEvent.OnSearchSuccess)
        newResults?.let { results ->
            view?.context?.let {
                // The tracking map gets a "category" entry appended, and it replaces any
                // "category" key already in the result metadata. This tracking is skipped when no
                // new results arrived or no context is available.
                trackViewSearchPages(
                    context = it,
                    searchKey = state.searchKey,
                    tracking = searchResultStateContainer.results?.metadata?.tracking.orEmpty() +
                        ("category" to getCategoryFromSearchKey(state.searchKey))
                )
            }
        }

        // Last searches and list view tracking run only on the first page of a search, while a
        // view is attached, and only a non-empty title is stored.
        if (isInitialSearchRequest && view != null) {
            newResults?.title?.takeIf { title -> title.isNotEmpty() }?.let { query ->
                searchPageController.event.send(SearchContainerEvent.UpdateLastSearches(query))
            }

            mobilitySearchResultTracking.trackListView(
                searchResults = newResults,
                params = state.params
            )
        }
    }

    // With more data available and no search running, this shows the loading row and fetches the
    // next page. While a page is still loading the call is ignored. When results are null or
    // exhausted the loading row is hidden.
    override fun onLoadMoreData() {
        if (searchResultStateContainer.results?.isMoreDataAvailable == true) {
            if (!searchJob.isActive) {
                view?.showMoreProgress()
                loadRequest(loadNextPage = true)
            }
        } else {
            view?.hideMoreProgress()
        }
    }

    // Searches run as coroutines in loadRequest
    @SuppressLint("RxLeakedSubscription")
    override fun createSearchDisposable(
        loadNextPage: Boolean,
        results: SearchResults?,
        onSuccess: Consumer<ServerResult>,
        onFailure: Consumer<Throwable>,
    ): Disposable {
        // Returns an empty disposable, so the base class has something to dispose of while no Rx
        // work is started.
        return CompositeDisposable()
    }

    override fun searchWithLocation(location: Location) {
        handleSearchWithLocation(location, state.params, state.searchKey)
    }

    // Without an attached view the previously stored list state is kept unchanged.
    override fun saveState() {
        view?.also { view ->
            state.listState = view.recyclerView.listviewState
        }
    }

    override fun isHistoricSearch(searchKey: SearchKey, params: Map<String, List<String>>): Boolean {
        return searchHistoryCache.isHistoricSearch(searchKey.toString(), params)
    }

    // The new query goes into both states before the reload, so the initListeners filter treats
    // the echo of this query as no change.
    override fun handleNewSearchEvent(event: UpdateUrlsAndReloadSearch) {
        state.params = event.params
        state.searchKey = event.searchKey
        containerState?.params = event.params
        containerState?.searchKey = event.searchKey
        loadNewSearch()
    }

    // The hint is considered only before the first results, and never when its state is
    // NOT_IN_USE. In every other case the answer is false.
    override fun shouldEnableSearchHint(results: SearchResults?): Single<Boolean> {
        if (searchResultStateContainer.results == null &&
            state.searchHintState != SearchHintState.NOT_IN_USE
        ) {
            val historicSearch = isHistoricSearch(state.searchKey, state.params)
            return savedSearchHandler.enableSearchHint(saveSearchState?.savedSearchId, results, historicSearch)
        }

        return Single.just(false)
    }

    override fun setSearchHintState(hintState: SearchHintState) {
        state.searchHintState = hintState
        emitSearchHintStateChange(hintState)
    }

    // Started undispatched, so that the hint is decided before onSearchSuccess stores the new results.
    override fun updateSearchHintState(newResults: SearchResults?) {
        // A CancellationException is rethrown so that cancelChildren in dropView can stop the
        // coroutine. Any other error is reported and leaves the hint unchanged.
        launch(start = CoroutineStart.UNDISPATCHED) {
            try {
                handleUpdateSearchHinState(shouldEnableSearchHint(newResults).await())
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                AssertUtils.sendException(e)
            }
        }
    }

    override fun handleUpdateSearchHinState(show: Boolean) {
        when (show) {
            true -> setSearchHintState(SearchHintState.VISIBLE)
            else -> setSearchHintState(SearchHintState.GONE)
        }
    }

    // Drops every "sort" entry and reloads with the remaining params. For example, {sort, q}
    // becomes {q}. The change goes through the controller state, so the listener in initListeners
    // handles the reload.
    override fun onUserCanceledLocation() {
        val newParams = state.params
            .filterNot { (key, _) ->
                key == "sort"
            }

        searchPageController.state.updateSearchState(
            UpdateUrlsAndReloadSearch(
                params = newParams,
                searchKey = state.searchKey
            )
        )
    }

    // Overwrites lat and lon with one-element string lists, such as ["59.91"], and keeps all other
    // params. The reload goes through the controller state like any other query change.
    override fun handleSearchWithLocation(location: Location, params: Map<String, List<String>>, searchKey: SearchKey) {
        val newParams = params.toMutableMap().also {
            it["lat"] = listOf(location.latitude.toString())
            it["lon"] = listOf(location.longitude.toString())
        }
        searchPageController.state.updateSearchState(
            UpdateUrlsAndReloadSearch(newParams, searchKey)
        )
    }

    override fun onLegalTextClicked() {
        val context = requireContext()
        context.getNavigator().set(context, MobilitySearchScreens.Legal)
    }

    override val isSideBar: Boolean get() = state.isSideBar

    override fun onSaveSearchButtonClicked() {
        searchPageController.event.send(SearchContainerEvent.OpenSaveSearch)
    }

    override fun onSavedSearchConfirmation() {
        searchPageController.event.send(SearchContainerEvent.OnSavedSearchSuccess)
    }

    override fun onSavedSearchError() {
        view?.context?.let { context ->
            Toast.makeText(context, R.string.dialog_save_search_fail, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onClickAdvertInformationButton() {
        view?.showBannerAdInfoBottomSheet()
    }

    // Only motor entries that carry highlightData are tracked and shown. Any other entry type, or
    // a null tracking type, does nothing.
    fun onHighlightInfoButtonClick(resultTrackingType: MobilitySearchResultTrackingType?) {
        val highlightedItem = resultTrackingType?.resultEntry as? MobilityResultEntry.MobilityMotorResultEntry

        if (highlightedItem?.highlightData != null) {
            mobilitySearchResultTracking.trackHighlightInfoClickEvent(resultTrackingType, searchResultStateContainer.results)
            view?.showHighlightDescription(highlightedItem.highlightData)
        }
    }

    override fun onFeedback() {
        view?.let { view ->
            view.context?.let {
                feedbackHandler.handleFeedback(it)
            }
        }
    }

    override val searchHintState: Observable<SearchHintState> get() = searchHintSubject

    // The hint's save action works only after results exist, and it then hides the hint.
    override fun onSearchHintSave() {
        if (searchResultStateContainer.results != null) {
            onSaveSearchButtonClicked()
            setSearchHintState(SearchHintState.GONE)
        }
    }

    override fun onSearchHintClose() {
        setSearchHintState(SearchHintState.GONE)
    }

    // Needs both a saved search id and an attached view. Its subscriptions go into
    // searchEventDisposables, so dropView clears them.
    override fun openSaveSearchBottomSheet() {
        val savedSearchId = saveSearchState?.savedSearchId
        if (savedSearchId != null) {
            view?.context?.let { context ->
                savedSearchHandler.showSaveSearchBottomSheet(
                    context,
                    savedSearchId,
                    searchEventDisposables,
                    dialogController
                )
            }
        }
    }

    // Without a saved search id the notification text is never shown.
    override fun shouldShowNotificationText(): Single<Boolean> {
        val savedSearchId = saveSearchState?.savedSearchId
        if (savedSearchId != null) {
            return savedSearchHandler.shouldShowNotificationText(savedSearchId)
        }
        return Single.just(false)
    }

    fun getMotorPromoState(): Observable<Boolean> {
        return motorPromoSubject
    }

    @SuppressLint("RxSubscribeOnError")
    private fun initListeners() {
        // Params are compared by value but the search key by identity, so an equal but new
        // SearchKey instance still starts a reload. Both subscriptions go into
        // searchEventDisposables, which dropView clears, and takeView adds them again.
        searchPageController.state.search.filter { search ->
            search.params != state.params || search.searchKey !== state.searchKey
        }.subscribe { query ->
            handleNewSearchEvent(query)
        }.addTo(searchEventDisposables)

        searchPageController.event.searchPageEvents.subscribe { event ->
            when (event) {
                is SearchPageEvent.SaveState -> saveState()

                is SearchPageEvent.SortOrder -> {
                    // The lambdas let sortHandler ask the view for a location or cancel that
                    // request. Once a location arrives, lat and lon are removed unless a radius
                    // param is present, and the change is mirrored to containerState.
                    val sortedQuery = sortHandler.processSortOrder(
                        key = event.parameter,
                        params = state.params,
                        value = event.value,
                        searchKey = state.searchKey,
                        getLocation = { view?.getLocation() },
                        cancelLocationRequest = { view?.cancelLocationRequest() },
                        onLocationFetched = {
                            if (state.params.containsKey("radius").not()) {
                                state.params = state.params.toMutableMap().also {
                                    it.remove("lat")
                                    it.remove("lon")
                                }
                                containerState?.params = state.params
                            }
                        }
                    )
                    // The sorted query goes through the controller state, so the reload runs
                    // through handleNewSearchEvent.
                    searchPageController.state.updateSearchState(
                        UpdateUrlsAndReloadSearch(sortedQuery, state.searchKey)
                    )
                }

                is SearchPageEvent.DisplayType -> {
                    // A new display type reloads from page one, not just redraws the page.
                    handleDisplayType(event)
                    loadNewSearch()
                }

                is SearchPageEvent.SaveSearchSuccess -> Unit
            }
        }.addTo(searchEventDisposables)
    }

    private fun isMotorPromoEnabled(): Boolean {
        // The search key is null before the first results arrive, so the use case decides without
        // one.
        return getMotorPromoEnabledUseCase(searchKey = searchResultStateContainer.results?.searchKey)
    }

    private fun setMotorPromoEntryState(isVisible: Boolean) {
        state.motorPromoVisibilityState = isVisible
        motorPromoSubject.onNext(isVisible)
    }

    // List mode returns 0. A sidebar on a landscape screen or tablet returns 1. Every other case
    // returns the supported count, which is 2 on landscape or tablet and 1 otherwise.
    fun getDisplayColumns(): Int {
        if (display == Display.LIST) return 0

        if (isSideBar && (AppEnvironment.isLandscape() || AppEnvironment.isTablet())) {
            return 1
        }

        return getSupportedColumns()
    }

    fun onColumnsUpdated(currentColumns: Int) {
        // The requested count is never below the supported count. For example, on a tablet a
        // current value of 1 requests 2, and a current value of 3 requests 3.
        updateColumns(currentColumns, requestedColumns = currentColumns.coerceAtLeast(getSupportedColumns()))
    }

    private fun getSupportedColumns(): Int {
        return if (AppEnvironment.isLandscape() || AppEnvironment.isTablet()) {
            2
        } else {
            1
        }
    }

    fun onVisibleItemsChanged(visibleItems: Set<MobilitySearchResultTrackingType>) {
        mobilitySearchResultTracking.onItemsVisible(visibleItems, searchResultStateContainer.results)
    }

    // The click is always passed to mobilitySearchResultTracking. The event collector call is
    // skipped when no results are held, and in that case the early return happens after adId has
    // been converted.
    fun onTrackSearchResultClicked(trackingType: MobilitySearchResultTrackingType) {
        val results = searchResultStateContainer.results

        mobilitySearchResultTracking.trackClickEvent(trackingType, results)
        SearchTracking.trackECClickOnSearchResult(
            eventCollector = eventCollector,
            adId = trackingType.adId.toLong(),
            searchResults = results ?: return
        )
    }

    // Cancels any pending filter info load first, so it cannot show the card again after it is
    // dismissed. The card is marked as seen before it is hidden.
    override fun onDismiss(messageId: String) {
        filterInfoJob.cancel()
        filterInfoJob = launch {
            mobilityFilterInfoRepository.storeFilterInfoCardSeen(messageId)
            _filterInfoSubject.emit(FilterInfoUiState.Hidden)
        }
    }
}
