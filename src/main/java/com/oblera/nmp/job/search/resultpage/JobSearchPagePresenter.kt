/*
 * Runs the job search result page. When a view attaches, it shows any results already held in the
 * shared result container, or starts a search if there are none. After that it reacts to search
 * updates and page events that arrive through the search page controller. Each search goes through
 * the first-page or next-page use case on the IO scheduler, and its callbacks run on the main
 * thread. There the results are merged into the container, pushed to the view, and used to refresh
 * the hint, feedback, promo and up-to-date-cell state. Screen-level values live in the injected
 * screen state, so the scroll position, error, hint and promo state outlive a dropView/takeView
 * cycle.
 */
package com.oblera.nmp.job.search.resultpage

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
import com.oblera.nmp.foundation.search.actions.feedback.searchfeature.SearchFeatureFeedbackView
import com.oblera.nmp.foundation.search.actions.feedback.searchfeature.SearchFeatureFeedbackView.SearchFeatureFeedbackState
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
import com.oblera.nmp.foundation.search.usecases.GetSearchNextPageUseCase
import com.oblera.nmp.foundation.search.usecases.GetSearchUseCase
import com.oblera.nmp.job.search.SearchResultsImpl
import com.oblera.nmp.job.search.container.state.JobSearchResultPageContainerState
import com.oblera.nmp.job.search.container.state.JobSearchResultStateContainer
import com.oblera.nmp.job.search.navigation.JobSearchScreens
import com.oblera.nmp.marketmodels.MarketType
import com.oblera.nmp.savedsearches.R
import com.oblera.nmp.savedsearches.SaveSearchState
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.Feature
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.navigation.finnflow.DialogStateContainer
import no.fenrivex.android.navigation.finnflow.Presenter
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseIntent
import no.fenrivex.android.util.addTo
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.bottomsheetfilter.controller.SearchFilterController
import no.fenrivex.searchdata.SearchHintState
import no.fenrivex.searchdata.lastsearches.SearchHistoryCache
import no.fenrivex.searchutils.hasGridMode
import no.fenrivex.storage.UserPreferences
import no.ralrizo.search.commons.SearchKey
import no.ralrizo.search.commons.Vertical

/**
 * Parameters that are plain (not val) are handed straight to the base presenter or used only while
 * the dialog controller is built. The nullable containerState is updated together with the screen
 * state whenever the params or search key change.
 */
class JobSearchPagePresenter(
    val state: JobSearchPageScreenState,
    val containerState: JobSearchResultPageContainerState?,
    val searchResultStateContainer: JobSearchResultStateContainer,
    val contentCardHandler: ContentCardHandler,
    val savedSearchHandler: SavedSearchHandler,
    private val getSearchUseCase: GetSearchUseCase,
    private val getSearchNextPageUseCase: GetSearchNextPageUseCase,
    private val garlerenManager: GarlerenManager,
    private val pulseTrackerHelper: PulseTrackerHelper,
    private val searchHistoryCache: SearchHistoryCache,
    private val saveSearchState: SaveSearchState?,
    val feedbackHandler: FeedbackHandler,
    private val sortHandler: SortHandler,
    userPreferences: UserPreferences,
    searchPageController: SearchPageController,
    searchFilterController: SearchFilterController?,
    dialogState: DialogStateContainer,
    searchDialogControllerFactory: SearchDialogControllerFactory
) :
    SearchResultPagePresenter(userPreferences, searchPageController, searchFilterController),
    Presenter<JobSearchPageView>,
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
    SearchFeatureFeedbackView.Presenter {

    /**
     * Exposes the feedback handler's subject directly, so rating state is owned and emitted by the
     * handler, not by this presenter.
     */
    override val ratingFeedbackState: Observable<FeedbackState> = feedbackHandler.ratingFeedbackSubject
    /**
     * A BehaviorSubject replays the latest promo state to each new subscriber. takeView seeds it
     * from state.jobPromoState, so a re-attached view sees the state that was current before it
     * detached.
     */
    private val jobPromoSubject = BehaviorSubject.create<SearchFeatureFeedbackState>()

    /**
     * Selects the Presenter implementation among the inherited requireContext versions.
     */
    override fun requireContext(): Context = super<Presenter>.requireContext()

    override var view: JobSearchPageView? = null

    /**
     * Read on each access from the current search key, so it follows any key change made by
     * handleNewSearchEvent.
     */
    override val hasGridMode: Boolean
        get() = hasGridMode(state.searchKey.vertical)

    /**
     * The dialog controller gets three callbacks: rename the current saved search, open the
     * new-save-search flow with a title, and save a new search object. Rename and save report
     * through onSavedSearchConfirmation and onSavedSearchError, and their subscriptions go into
     * disposables, which dropView does not clear.
     */
    private val dialogController = searchDialogControllerFactory(
        dialogState,
        { 
            savedSearchHandler.updateName(
                it,
                disposables,
                onSavedSearchConfirmation = this::onSavedSearchConfirmation,
                onSavedSearchError = this::onSavedSearchError
            )
        },
        { title -> 
            searchPageController.event.send(SearchContainerEvent.OpenNewSaveSearch(title))
        },
        { savedSearchObj -> 
            savedSearchHandler.saveSearch(
                savedSearchObj,
                disposables,
                onSavedSearchConfirmation = this::onSavedSearchConfirmation,
                onSavedSearchError = this::onSavedSearchError
            )
        }
    )

    override fun takeView(view: JobSearchPageView) {
        this.view = view
        dialogController.takeView(view)
        // Renders whatever is cached, including a stored error, before any network work starts, so
        // a re-attached view is not blank.
        view.updateResults(searchResultStateContainer.results, state.error)
        lastSearchTerm = ""
        // With no cached results a full search is started. With cached results the container is
        // told the search succeeded, unless this page is the side bar.
        if (searchResultStateContainer.results == null) {
            loadRequest(false)
        } else if (!state.isSideBar) {
            searchPageController.event.send(SearchContainerEvent.OnSearchSuccess)
        }
        
        // Listeners go into searchEventDisposables, which dropView clears. Subscribing here on
        // every takeView therefore never leaves duplicate subscriptions behind.
        initListeners()
        // Replays the stored hint and promo states so the new view starts in the same state the
        // previous one had.
        searchHintSubject.onNext(state.searchHintState)
        jobPromoSubject.onNext(state.jobPromoState)

        // The saved scroll position is applied once and then cleared, so a later attach without a
        // fresh saveState does not jump back to an old position.
        state.listState?.let {
            view.recyclerView.restoreListviewState(it)
        }
        state.listState = null
        // The result of the keyword check is ignored. Only errors are logged, and the subscription
        // lives in disposables.
        garlerenManager.checkPermissionAndReturnKeywords(view.context)
            .subscribe({}, { NmpLog.e(this, it) })
            .addTo(disposables)
    }

    override fun dropView() {
        // Must run before view is set to null, because saveState reads the list state from the
        // view's recycler view.
        saveState()
        dialogController.dropView()
        view = null

        // The last-seen marker is recorded only when a saved search id exists. It is based on the
        // current cell list, which may be null if nothing has loaded.
        saveSearchState?.savedSearchId?.let {
            savedSearchHandler.setLastSeenId(searchResultStateContainer.results?.cellList, it.toLong())
        }
        savedSearchHandler.dismissBottomSheet()

        // Cancelling the in-flight search stops its callbacks from reaching a detached view.
        // Clearing searchEventDisposables ends the listeners that initListeners created.
        cancelRequest()
        searchEventDisposables.clear()
    }

    /**
     * Produces "search-display", followed by a dot and the string form of the results' vertical
     * when results exist. With no results loaded the key is just "search-display".
     */
    override val marketSpecificDisplayPref: String
        get() = "search-display" + (searchResultStateContainer.results?.let { ".${it.searchKey.vertical}" }
            ?: "")

    /**
     * The branches are checked in order, so the forced-prompt flag wins over everything else. An
     * enabled job promo then suppresses feedback. Example: in a debug build, with one feedback
     * flag supported and feedback not dismissed, the result is true even if requestFeedbackAgain
     * would return false.
     */
    override val isFeedbackEnabled: Boolean
        get() = when {
            Feature.FORCE_SEARCH_RESULTS_FEEDBACK_PROMPT.isSupported -> true
            isJobPromoEnabled -> false // mutually exclusive with other feedback 
            Feature.ENABLE_REVIEW_FEEDBACK.notSupported() && Feature.ENABLE_RATING_FEEDBACK.notSupported() -> false
            feedbackHandler.isFeedbackDismissed() -> false
            AppEnvironment.hasDebugFeatures() -> true
            else -> feedbackHandler.requestFeedbackAgain()
        }

    /**
     * Clearing the results through onSearchSuccess(null) makes the next response count as an
     * initial search, so it replaces the old data instead of being merged into it.
     */
    override fun loadNewSearch() {
        view?.cleanAdBanners()
        onSearchSuccess(null)
        loadRequest(false)
    }
    
    override fun loadRequest(loadNextPage: Boolean) {
        // Only one search is in flight at a time, and the hit count in the filter sheet is blanked
        // while loading.
        cancelRequest()
        searchFilterController?.state?.updateHits(null)

        // The error is stored in the screen state, so takeView can show it again later. The hint
        // is hidden on failure.
        val onFailure = Consumer<Throwable> { throwable ->
            state.error = throwable
            view?.run {
                updateResults(searchResultStateContainer.results, throwable)
                setSearchHintState(SearchHintState.GONE)
            }
            searchFilterController?.state?.updateHits(null)
            view?.setError(throwable)
            AssertUtils.sendException(throwable)
        }

        val onSuccess = Consumer<ServerResult> { serverResult: ServerResult ->
            state.error = null
            when (serverResult) {
                is ServerResult.Success -> {
                    onSearchSuccess(serverResult.searchResults)
                    searchFilterController?.state?.updateHits(serverResult.searchResults.resultNumber)
                }

                is ServerResult.NoContent -> {
                    (searchResultStateContainer.results as? SearchResultsImpl)?.maxPageNumberReached = true
                    view?.updateResults(searchResultStateContainer.results, null)
                }

                is ServerResult.Error -> onFailure.accept(serverResult.throwable)
            }
        }

        // The subscription is kept in searchResultDisposable, so a later cancelRequest can stop
        // it.
        searchResultDisposable = createSearchDisposable(
            loadNextPage = loadNextPage,
            results = searchResultStateContainer.results,
            onSuccess = onSuccess,
            onFailure = onFailure)
    }

    override fun onSearchSuccess(newResults: SearchResults?) {
        // This must be read before the results are overwritten. It is true only when no results
        // were held, that is, the first load after takeView or loadNewSearch.
        val initialSearch = searchResultStateContainer.results == null
        // Runs before the assignment below because shouldEnableSearchHint needs the container
        // results to still be null. As a result the hint can only turn visible on an initial
        // search.
        updateSearchHintState(newResults)
        searchResultStateContainer.results = if (newResults != null) {
            // Existing non-empty results absorb the new page through mergeData. Empty or missing
            // results are replaced outright, and passing null clears them.
            searchResultStateContainer.results.takeIf { it != null && it.size() != 0 }
                ?.mergeData(newResults)
                ?: newResults
        } else {
            null
        }
        // Feedback and promo prompts are decided once per fresh search, not again for each page
        // loaded later.
        if (initialSearch) {
            if (isFeedbackEnabled) {
                feedbackHandler.updateFeedbackStates()
            }
            if (isJobPromoEnabled) {
                setJobPromoState(SearchFeatureFeedbackState.PROMPT_FEEDBACK)
            } else {
                setJobPromoState(SearchFeatureFeedbackState.DISMISSED)
            }
        }

        // The up-to-date cell position is computed only when the screen supports it, a saved
        // search id exists and cells are loaded.
        if (state.supportsUpToDate) {
            searchResultStateContainer.results?.cellList?.let { cellList ->
                saveSearchState?.savedSearchId?.let {
                    state.positionOfUpToDateCell =
                        savedSearchHandler.getPositionOfUpToDateCell(it.toLong(), cellList)
                }
            }
        }

        view?.updateResults(searchResultStateContainer.results, null)
        searchPageController.event.send(SearchContainerEvent.OnSearchSuccess)
        // Page-view tracking needs both new data and an attached view, and it reads the tracking
        // metadata from the merged container results.
        newResults?.let {
            view?.context?.let { ctx ->
                val searchKey = state.searchKey
                val metaData = searchResultStateContainer.results?.metadata
                val tracking = metaData?.tracking
                trackViewSearchPages(ctx, searchKey, tracking)
            }
        }
        // The last-searches entry and audience data are sent only for the first page of a search,
        // and only when the title is non-empty.
        if (initialSearch && view != null) {
            newResults?.title?.takeIf { it.isNotEmpty() }?.let { s ->
                searchPageController.event.send(
                    SearchContainerEvent.UpdateLastSearches(s)
                )
            }
            trackAudienceData(newResults)
        }
    }

    override fun onLoadMoreData() {
        val results = searchResultStateContainer.results
        if (results != null && results.isMoreDataAvailable) {
            // The active-request check keeps repeated scroll callbacks from starting overlapping
            // page loads. When no more data is available, the progress indicator is hidden
            // instead.
            if (!hasActiveRequests()) {
                view?.showMoreProgress()
                loadRequest(true)
            }
        } else {
            view?.hideMoreProgress()
        }
    }

    @SuppressLint("RxLeakedSubscription")
    override fun createSearchDisposable(
        loadNextPage: Boolean,
        results: SearchResults?,
        onSuccess: Consumer<ServerResult>,
        onFailure: Consumer<Throwable>
    ): Disposable {
        // The next page is fetched only when it is requested and results exist, using their
        // current page and paging parameter. In every other case the search runs again from the
        // current key and params.
        return if (loadNextPage && results != null) {
            getSearchNextPageUseCase.execute(
                currentPage = results.currentPage,
                pagingParam = results.pagingParam,
                searchKey = state.searchKey,
                params = state.params
            )
        } else {
            getSearchUseCase.execute(
                searchKey = state.searchKey,
                params = state.params
            )
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(onSuccess, onFailure)
    }

    override fun searchWithLocation(location: Location) {
        handleSearchWithLocation(location, state.params, state.searchKey)
    }

    /**
     * Does nothing when no view is attached, so an earlier saved list state stays in place.
     */
    override fun saveState() {
        view?.let {
            state.listState = it.recyclerView.listviewState
        }
    }

    /**
     * True if any cached history entry matches the key's string form together with the same
     * params.
     */
    override fun isHistoricSearch(searchKey: SearchKey, params: Map<String, List<String>>): Boolean {
        return searchHistoryCache.get().any { search ->
            search.matches(searchKey.toString(), params)
        }
    }

    /**
     * Both the screen state and the container state get the new params and key before reloading,
     * so takeView and other holders of the container see the same search.
     */
    override fun handleNewSearchEvent(event: UpdateUrlsAndReloadSearch) {
        state.params = event.params
        state.searchKey = event.searchKey
        containerState?.run {
            params = event.params
            searchKey = event.searchKey
        }
        loadNewSearch()
    }

    override fun shouldEnableSearchHint(results: SearchResults?): Single<Boolean> {
        // The history and saved-search lookup is skipped unless this is an initial search and the
        // hint is in use. Otherwise the answer is false right away.
        val displayHint = searchResultStateContainer.results == null &&
                state.searchHintState != SearchHintState.NOT_IN_USE
        if (!displayHint) return Single.just(false)
        val isHistoricSearch = isHistoricSearch(state.searchKey, state.params)
        return savedSearchHandler.enableSearchHint(
            saveSearchState?.savedSearchId,
            results, isHistoricSearch
        )
    }

    override fun setSearchHintState(hintState: SearchHintState) {
        // Stored in the screen state so takeView can replay it, then emitted to current
        // subscribers.
        state.searchHintState = hintState
        emitSearchHintStateChange(hintState)
    }

    /**
     * Errors are reported and not shown to the user. The subscription goes into disposables, not
     * into the per-view event disposables.
     */
    override fun updateSearchHintState(newResults: SearchResults?) {
        shouldEnableSearchHint(newResults)
            .subscribe(
                { handleUpdateSearchHinState(it) },
                { AssertUtils.sendException(it) }
            )
            .addTo(disposables)
    }

    override fun handleUpdateSearchHinState(show: Boolean) {
        if (show) {
            setSearchHintState(SearchHintState.VISIBLE)
        } else {
            setSearchHintState(SearchHintState.GONE)
        }
    }

    /**
     * Removes only the "sort" entry and publishes the remaining params. The listener in
     * initListeners reloads only if this actually changed the params, or if the key is a different
     * instance.
     */
    override fun onUserCanceledLocation() {
        val params = state.params
        searchPageController.state.updateSearchState(
            UpdateUrlsAndReloadSearch(
                params = params.filterNot { it.key == "sort" }.toMap(),
                searchKey = state.searchKey
            )
        )
    }

    override fun handleSearchWithLocation(
        location: Location,
        params: Map<String, List<String>>,
        searchKey: SearchKey
    ) {
        // Any existing lat and lon values are overwritten with single-element lists. Example: a
        // location at 59.9, 10.7 gives lat=["59.9"] and lon=["10.7"], while all other params are
        // kept.
        val newParams = params.toMutableMap().apply {
            this["lat"] = listOf(location.latitude.toString())
            this["lon"] = listOf(location.longitude.toString())
        }

        // Nothing is loaded here. The new state goes to the controller, and the search listener in
        // initListeners triggers the reload.
        searchPageController.state.updateSearchState(
            UpdateUrlsAndReloadSearch(
                params = newParams,
                searchKey = searchKey
            )
        )
    }

    override fun onLegalTextClicked() {
        val ctx = requireContext()
        ctx.getNavigator().set(ctx, JobSearchScreens.Legal)
    }

    override val isSideBar: Boolean
        get() = state.isSideBar

    override fun onSaveSearchButtonClicked() {
        searchPageController.event.send(SearchContainerEvent.OpenSaveSearch)
    }

    override fun onSavedSearchConfirmation() {
        searchPageController.event.send(SearchContainerEvent.OnSavedSearchSuccess)
    }

    override fun onSavedSearchError() {
        view?.context?.let {
            Toast.makeText(it, R.string.dialog_save_search_fail, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onClickAdvertInformationButton() {
        view?.showBannerAdInfoBottomSheet()
    }

    override fun onFeedback() {
        view?.context?.let { feedbackHandler.handleFeedback(it) }
    }

    override val searchHintState: Observable<SearchHintState>
        get() = searchHintSubject

    override fun onSearchHintSave() {
        // Saving from the hint is ignored until some results exist.
        searchResultStateContainer.results ?: return
        onSaveSearchButtonClicked()
        setSearchHintState(SearchHintState.GONE)
    }

    override fun onSearchHintClose() {
        setSearchHintState(SearchHintState.GONE)
    }
    
    override fun openSaveSearchBottomSheet() {
        // Requires an existing saved search and an attached view. The bottom sheet's work is tied
        // to searchEventDisposables, so dropView ends it.
        val savedSearchId = saveSearchState?.savedSearchId ?: return
        val context = view?.context ?: return

        savedSearchHandler.showSaveSearchBottomSheet(
            context = context,
            savedSearchId = savedSearchId,
            lifecycleDisposable = searchEventDisposables,
            dialogController = dialogController
        )
    }
    
    override fun shouldShowNotificationText(): Single<Boolean> {
        // Without a saved search id the notification text is never shown.
        saveSearchState?.savedSearchId?.let { savedSearchId ->
            return savedSearchHandler.shouldShowNotificationText(savedSearchId)
        }
        return Single.just(false)
    }
    
    override val searchFeatureFeedbackState: Observable<SearchFeatureFeedbackState>
        get() = jobPromoSubject

    override fun leaveSearchFeatureFeedbackClicked() {
        val results = searchResultStateContainer.results
        // The title may be null when no results have loaded.
        searchPageController.event.send(SearchContainerEvent.OpenNewSaveSearch(results?.title))
    }

    fun onJobProfileOnboardingClicked() {
        // Tracking and navigation both happen only while a view, and so a context, is attached.
        view?.context?.also {
            trackEntryJobProfilePromo()
            it.getNavigator().set(it, GlobalScreens.WorkSituation(true))
        }
    }

    @SuppressLint("RxSubscribeOnError")
    private fun initListeners() {
        // Params are compared by equality but the search key by reference. An equal key held in a
        // different instance still counts as a new search.
        searchPageController.state.search
            .filter { it.params != state.params || it.searchKey !== state.searchKey }
            .subscribe { handleNewSearchEvent(it) }
            .addTo(searchEventDisposables)

        searchPageController.event.searchPageEvents
            .subscribe { event ->
                when (event) {
                    is SearchPageEvent.DisplayType -> {
                        // A display type change reloads from scratch, because loadNewSearch clears
                        // the current results.
                        handleDisplayType(event)
                        loadNewSearch()
                    }

                    is SearchPageEvent.SaveState -> saveState()
                    is SearchPageEvent.SaveSearchSuccess -> handleSaveSearchSuccess()
                    is SearchPageEvent.SortOrder -> {
                        // The sort handler returns the params to search with. The trailing
                        // callback, when the handler invokes it, drops lat and lon from the screen
                        // and container params, but only if no "radius" param is set.
                        val params = sortHandler.processSortOrder(
                            key = event.parameter,
                            params = state.params,
                            searchKey = state.searchKey,
                            value = event.value,
                            getLocation = { view?.getLocation() },
                            cancelLocationRequest = { view?.cancelLocationRequest() }) {
                            if (!state.params.containsKey("radius")) {
                                state.params = state.params.toMutableMap().apply {
                                    remove("lat")
                                    remove("lon")
                                }.toMap()
                                containerState?.params = state.params
                            }
                        }
                        // The returned params go through the controller state, where the filter
                        // above decides whether a reload happens.
                        searchPageController.state.updateSearchState(
                            UpdateUrlsAndReloadSearch(params, state.searchKey)
                        )
                    }
                }
            }
            .addTo(searchEventDisposables)
    }

    private fun handleSaveSearchSuccess() {
        if (isJobPromoEnabled) {
            jobPromoSearchSaved()
        }
    }

    /**
     * The promo applies only to the job vertical, only when no saved search id is present, and
     * only when saving is enabled for the current results.
     */
    private val isJobPromoEnabled: Boolean
    get() {
        if (state.searchKey.vertical != Vertical.JOB) return false
        if (saveSearchState?.savedSearchId != null) return false
        return savedSearchHandler.isSaveEnabled(searchResultStateContainer.results)
    }

    private fun jobPromoSearchSaved() {
        setJobPromoState(SearchFeatureFeedbackState.FEEDBACK_GIVEN)
    }

    /**
     * The parameter shadows the state property, so the screen state has to be written through
     * this.state before the value is emitted.
     */
    private fun setJobPromoState(state: SearchFeatureFeedbackState) {
        this.state.jobPromoState = state
        jobPromoSubject.onNext(state)
    }

    private fun trackEntryJobProfilePromo() {

        // Builds a click event for the job profile banner with a target page and the job market as
        // vertical, then sends it through the tracker helper.
        val event = PulseEvent.clickObject(
            PulseIntent.Open, "Job profile",
            PulseEvent.EventObject(
                "job_profile_entry_click",
                "UIElement",
                null,
                "Banner"
            )
        ).withTarget(
            "form:job_profile:job_pv24",
            "UserProfilePage",
            null,
            null,
            mapOf("pageType" to "my_account")
        ).withVertical(MarketType.JOB.toString())

        pulseTrackerHelper.track(event)
    }

    private fun trackAudienceData(newResults: SearchResults?) {
        (newResults as? SearchResultsImpl)?.bannerAudienceTrackingData?.let { 
            view?.trackBannerAudienceData(it)
        }
    }

    companion object {
        const val DEFAULT_COLUMNS = 1

    }
}
