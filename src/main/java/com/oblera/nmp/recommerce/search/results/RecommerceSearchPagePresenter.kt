package com.oblera.nmp.recommerce.search.results

import android.content.Context
import android.location.Location
import android.widget.Toast
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.foundation.advertising.banners.ui.BannerStyle
import com.oblera.nmp.foundation.advertising.common.listeners.AdvertInformationButtonListener
import com.oblera.nmp.foundation.search.actions.ajour.UpToDatePresenter
import com.oblera.nmp.foundation.search.actions.hint.SearchHintPresenter
import com.oblera.nmp.foundation.search.actions.feedback.rating.FeedbackState
import com.oblera.nmp.foundation.search.actions.feedback.rating.RatingFeedbackPresenter
import com.oblera.nmp.foundation.advertising.displayadsconfig.GarlerenManager
import com.oblera.nmp.foundation.search.resultpage.SearchDialogControllerFactory
import com.oblera.nmp.foundation.search.resultpage.SortHandler
import com.oblera.nmp.recommerce.search.container.state.RecommerceSearchResultPageContainerState
import com.oblera.nmp.savedsearches.SaveSearchState
import no.fenrivex.android.navigation.finnflow.DialogStateContainer
import no.fenrivex.searchdata.lastsearches.SearchHistoryCache
import com.oblera.nmp.foundation.search.controller.SearchContainerEvent
import com.oblera.nmp.foundation.search.controller.SearchPageController
import com.oblera.nmp.foundation.search.controller.UpdateUrlsAndReloadSearch
import com.oblera.nmp.foundation.search.resultpage.ContentCardHandler
import com.oblera.nmp.foundation.search.resultpage.FeedbackHandler
import com.oblera.nmp.foundation.search.data.SearchResults
import com.oblera.nmp.foundation.search.data.ServerResult
import com.oblera.nmp.foundation.search.resultpage.LegalText
import com.oblera.nmp.foundation.search.resultpage.SavedSearchHandler
import com.oblera.nmp.foundation.search.resultpage.SearchResultPagePresenter
import com.oblera.nmp.foundation.search.ui.Display
import com.oblera.nmp.foundation.search.usecases.GetSearchNextPageUseCase
import com.oblera.nmp.foundation.search.usecases.GetSearchUseCase
import com.oblera.nmp.recommerce.search.container.state.RecommerceSearchResultStateContainer
import com.oblera.nmp.recommerce.search.navigation.RecommerceSearchScreens
import com.oblera.nmp.recommerce.search.quickcategoryfilter.QuickCategoryFilterHandler
import com.oblera.nmp.recommerce.search.semanticsearch.ui.compose.relatedsearches.mappers.RelatedSearchesEntryPointViewMapper
import com.oblera.nmp.recommerce.search.tracking.SearchResultTracking
import com.oblera.nmp.recommerce.search.ui.cell.RecommerceSearchResultViewStateMapper
import com.oblera.nmp.savedsearches.R
import com.oblera.nmp.savedsearches.SearchFlowDialogContainerController
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import no.fenrivex.android.navigation.navigator
import no.fenrivex.android.util.addTo
import no.fenrivex.bottomsheetfilter.controller.SearchFilterController
import no.fenrivex.bottomsheetfilter.controller.SearchFilterEvent
import no.fenrivex.charcoal.ui.appliedfilterchip.AppliedFilterData
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.searchdata.SearchHintState
import no.fenrivex.searchutils.getColumns
import no.fenrivex.storage.UserPreferences
import no.fenrivex.toolbar.ToolbarManager
import no.ralrizo.search.SearchKey
import no.ralrizo.search.commons.Vertical

/** The search a recommerce result page shows and its container's hint state (NOT_IN_USE: a saved search's page offers no hint). It has no up-to-date cell. */
class RecommerceSearchPageScreenState(val searchKey: SearchKey, var params: Map<String, List<String>>, val searchHintState: SearchHintState) {
    val positionOfUpToDateCell: Int? = null

    /** The rating prompt's last state, kept while the page's view comes and goes. */
    var ratingFeedbackState: FeedbackState? = null
}

/** The page's read-only search field: the search's words, the picked category and whether the explore button shows. */
data class SearchRowState(
    val searchText: String = "",
    val appliedFilterData: AppliedFilterData? = null,
    val selectedCategoryName: String = "",
    val hasMultipleCategories: Boolean = false,
    val showExploreButton: Boolean = false,
)

/**
 * The recommerce result list's presenter (written from RecommerceSearchAdapter, which calls it): the page's search and
 * results, the handlers of the list's cells (feedback, content card, quick category filter, AI search entry points,
 * tooltips) and the list's taps: the legal header opens the legal text, the last page's button opens the filter to
 * change the search, the shipped-items feed opens that search, and a new display reloads the search. With its view
 * (RecommerceSearchPageView) it loads the search's first page ([getSearchUseCase]) and, as the list nears its end,
 * the next ones ([getSearchNextPageUseCase]) until the last, and hands the results to the view. A search's first page
 * offers the hint to save it when the user made the search before ([searchHistoryCache]) and it is no saved search; the
 * hint's Save and the empty state's "Save search" open the container's save sheet, and its dialogs save through
 * [savedSearchHandler]. Its arguments are recommerceSearchModule's; the ad configuration and sort parts are not read yet.
 */
@Suppress("UNUSED_PARAMETER")
class RecommerceSearchPagePresenter(
    val state: RecommerceSearchPageScreenState,
    val containerState: RecommerceSearchResultPageContainerState?,
    val searchResultStateContainer: RecommerceSearchResultStateContainer,
    val contentCardHandler: ContentCardHandler,
    val savedSearchHandler: SavedSearchHandler,
    val tooltipHandler: RecommerceTooltipHandler,
    val recommerceSearchResultViewStateMapper: RecommerceSearchResultViewStateMapper,
    val relatedSearchesEntryPointViewMapper: RelatedSearchesEntryPointViewMapper,
    val searchResultTracking: SearchResultTracking,
    val quickCategoryFilterHandler: QuickCategoryFilterHandler,
    val semanticSearchEntryPointHandler: SemanticSearchEntryPointHandler,
    val variantEBottomCardHandler: VariantEBottomCardHandler,
    private val getSearchUseCase: GetSearchUseCase,
    private val getSearchNextPageUseCase: GetSearchNextPageUseCase,
    garlerenManager: GarlerenManager,
    private val searchHistoryCache: SearchHistoryCache,
    private val saveSearchState: SaveSearchState?,
    val feedbackHandler: FeedbackHandler,
    sortHandler: SortHandler,
    userPreferences: UserPreferences,
    searchPageController: SearchPageController,
    searchFilterController: SearchFilterController?,
    dialogStateContainer: DialogStateContainer,
    searchDialogControllerFactory: SearchDialogControllerFactory,
) : SearchResultPagePresenter(userPreferences, searchPageController, searchFilterController),
    SearchHintPresenter, UpToDatePresenter, RatingFeedbackPresenter, LegalText, AdvertInformationButtonListener {

    /** The page the presenter's results show in, while it is on screen. */
    var view: RecommerceSearchPageView? = null

    /** The recommerce page shows no side bar beside its results. */
    val isSideBar: Boolean = false

    /** Whether the next results put the list back at its top (a new search). */
    var shouldScrollToTop: Boolean = false

    /** Where the empty state's list was scrolled to, kept while the page's view comes and goes. */
    var emptyStateScrollIndex: Int = 0
    var emptyStateScrollOffset: Int = 0

    val ratingFeedbackState: Observable<FeedbackState> get() = feedbackHandler.ratingFeedbackSubject

    /** A tap on the rating prompt. */
    override fun onFeedback() {
        view?.context?.let { feedbackHandler.handleFeedback(it) }
    }

    /** Whether the list shows its banners: always, once the page has a view. */
    val bannerLayerState: Observable<Boolean> = BehaviorSubject.createDefault(true)

    private val _searchRowState = MutableStateFlow(SearchRowState())
    val searchRowState: StateFlow<SearchRowState> = _searchRowState.asStateFlow()

    private var bannerStyle: BannerStyle = BannerStyle.LIST
    private var searchRequest: Disposable? = null
    private var searchFollowing: Disposable? = null

    /** The saved-search dialogs: a rename and a save go through [savedSearchHandler], a new name to the container's save sheet. */
    private val dialogController: SearchFlowDialogContainerController = searchDialogControllerFactory(
        dialogStateContainer,
        { savedSearchHandler.updateName(it, disposables, ::onSavedSearchConfirmation, ::onSavedSearchError) },
        { name -> searchPageController.event.send(SearchContainerEvent.OpenNewSaveSearch(name)) },
        { savedSearchHandler.saveSearch(it, disposables, ::onSavedSearchConfirmation, ::onSavedSearchError) },
    )

    /**
     * Shows the page's results, and loads the search's first page when it has none yet; then follows the container's
     * searches (the page controller's): another search's parameters load its first page in place of the results.
     */
    fun takeView(view: RecommerceSearchPageView) {
        this.view = view
        dialogController.takeView(view)
        view.updateResults(searchResultStateContainer.results, null)
        if (searchResultStateContainer.results == null) loadRequest(loadNextPage = false)
        searchFollowing = searchPageController.state.search.subscribe { search ->
            if (search.params != state.params) {
                state.params = search.params
                containerState?.params = search.params
                shouldScrollToTop = true
                searchResultStateContainer.results = null
                view.updateResults(null, null)
                loadRequest(loadNextPage = false)
            }
        }
    }

    fun dropView() {
        searchFollowing?.dispose()
        searchRequest?.dispose()
        dialogController.dropView()
        view = null
    }

    private fun loadRequest(loadNextPage: Boolean) {
        searchRequest?.dispose()
        val results = searchResultStateContainer.results
        val request = if (loadNextPage && results != null) {
            getSearchNextPageUseCase.execute(results.currentPage, results.pagingParam, state.searchKey, state.params)
        } else {
            getSearchUseCase.execute(state.searchKey, state.params, bannerStyle)
        }
        searchRequest = request
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ handleServerResult(it) }, { view?.setError(it) })
    }

    private fun handleServerResult(result: ServerResult) {
        when (result) {
            is ServerResult.Success -> {
                onSearchSuccess(result.searchResults)
                searchFilterController?.state?.updateHits(result.searchResults.resultNumber)
            }
            // No further page: the list stops asking for one.
            ServerResult.NoContent -> view?.hideMoreProgress()
            is ServerResult.Error -> view?.setError(result.throwable)
        }
    }

    /** New results: a page after the first joins the ones shown; null clears the page for a search on its way. */
    fun onSearchSuccess(newResults: SearchResults?) {
        val old = searchResultStateContainer.results
        if (old == null && newResults != null) updateSearchHintState(newResults)
        searchResultStateContainer.results = if (old == null || newResults == null) newResults else old.mergeData(newResults)
        view?.updateResults(searchResultStateContainer.results, null)
        if (newResults != null) searchPageController.event.send(SearchContainerEvent.OnSearchSuccess)
    }

    /** The list nears its end: the next page, while the search has more. */
    fun onLoadMoreData() {
        if (searchResultStateContainer.results?.isMoreDataAvailable == true) {
            if (searchRequest?.isDisposed != false) {
                view?.showMoreProgress()
                loadRequest(loadNextPage = true)
            }
        } else {
            view?.hideMoreProgress()
        }
    }

    /** The search sorted by distance from [location]. */
    fun searchWithLocation(location: Location) {
        val params = state.params + mapOf("lat" to listOf(location.latitude.toString()), "lon" to listOf(location.longitude.toString()))
        searchPageController.state.updateSearchState(UpdateUrlsAndReloadSearch(params, state.searchKey))
    }

    /** The user refused the location a distance sort needs: the search without that sort. */
    fun onUserCanceledLocation() {
        searchPageController.state.updateSearchState(UpdateUrlsAndReloadSearch(state.params - "sort", state.searchKey))
    }

    /** The list is laid out in [currentColumns]: banners of later searches come in that form. */
    override fun updateColumns(currentColumns: Int, requestedColumns: Int) {
        super.updateColumns(currentColumns, requestedColumns)
        bannerStyle = if (maxOf(currentColumns, 1) < 2) BannerStyle.LIST else BannerStyle.GRID
    }

    /** The toolbar may hide as the list scrolls only while there are results to scroll. */
    fun updateToolbar() {
        val toolbarManager = view?.context?.getKoinScope()?.getOrNull<ToolbarManager>() ?: return
        toolbarManager.setAllowShy((searchResultStateContainer.results?.size() ?: 0) > 0)
    }

    /** The list was scrolled: a tooltip over it is closed. */
    fun searchViewScrolled() {
        tooltipHandler.filterTooltipCalloutState.visible = false
    }

    fun updateSearchRowText(
        searchText: String,
        appliedFilterData: AppliedFilterData?,
        selectedCategoryName: String,
        hasMultipleCategories: Boolean,
    ) {
        _searchRowState.value = _searchRowState.value.copy(
            searchText = searchText,
            appliedFilterData = appliedFilterData,
            selectedCategoryName = selectedCategoryName,
            hasMultipleCategories = hasMultipleCategories,
        )
    }

    /** The AI search's entry point in the search field (its search-field variant). */
    fun showExploreButton() {
        _searchRowState.value = _searchRowState.value.copy(showExploreButton = true)
    }

    fun onSaveSearchButtonClicked() = searchPageController.event.send(SearchContainerEvent.OpenSaveSearch)

    /** The last page's button: the filter sheet opens to change the search. */
    fun onMaxPageReachedClicked() = onChangeSearchClicked()

    override fun onClickAdvertInformationButton() = view?.showBannerAdInfoBottomSheet() ?: Unit

    override val hasGridMode: Boolean = true

    override val marketSpecificDisplayPref: String = "recommerce_search_display"

    override fun requireContext(): Context = checkNotNull(view).context

    override fun saveState() = Unit

    /** The result grid's columns: one in a list, the marketplace's grid columns in a grid. */
    val displayColumns: Int get() = if (display == Display.LIST) 1 else getColumns(Vertical.BAP)

    override val searchHintState: Observable<SearchHintState> get() = searchHintSubject

    /** The hint to save the search shows for a search that the user made before and that is no saved search (SavedSearchHandler's rule), unless the page's hint is NOT_IN_USE. */
    private fun updateSearchHintState(newResults: SearchResults) {
        if (state.searchHintState == SearchHintState.NOT_IN_USE) return
        val isHistoricSearch = searchHistoryCache.isHistoricSearch(state.searchKey.toString(), state.params)
        savedSearchHandler.enableSearchHint(saveSearchState?.savedSearchId, newResults, isHistoricSearch)
            .subscribe({ show -> emitSearchHintStateChange(if (show) SearchHintState.VISIBLE else SearchHintState.GONE) }, { NmpLog.e(this, it) })
            .addTo(disposables)
    }

    private fun onSavedSearchConfirmation() = searchPageController.event.send(SearchContainerEvent.OnSavedSearchSuccess)

    private fun onSavedSearchError() {
        view?.context?.let { Toast.makeText(it, R.string.dialog_save_search_fail, Toast.LENGTH_SHORT).show() }
    }

    /** Loads the page's search again (after the display changed). */
    fun loadNewSearch() = searchPageController.state.updateSearchState(UpdateUrlsAndReloadSearch(state.params, state.searchKey))

    /** Whether the results end with the shipped-items feed: the search offers it and it holds listings. */
    fun shouldShowEndOfSearchFiksFerdigFeed(): Boolean {
        val results = searchResultStateContainer.results ?: return false
        return results.metadata?.actions?.any { it.id == "FIKS_FERDIG" } == true && !results.endOfSearchFeed?.cellList.isNullOrEmpty()
    }

    /** Opens the search of the items that ship, with this page's words and filters. */
    fun openEndOfSearchFeedFiksFerdigSearch() {
        val context = view?.context ?: return
        context.navigator.set(context, RecommerceSearchScreens.ShippingSearchList(state.searchKey, state.params))
    }

    override fun onLegalTextClicked() {
        val context = view?.context ?: return
        context.navigator.set(context, RecommerceSearchScreens.Legal)
    }

    /** The last page's button: the filter sheet opens to change the search. */
    override fun onChangeSearchClicked() {
        searchFilterController?.event?.send(SearchFilterEvent.ShowBottomSheet())
    }

    /** The hint's Save: the container's save sheet opens, and the hint goes. */
    override fun onSearchHintSave() {
        if (searchResultStateContainer.results == null) return
        onSaveSearchButtonClicked()
        emitSearchHintStateChange(SearchHintState.GONE)
    }

    override fun onSearchHintClose() = emitSearchHintStateChange(SearchHintState.GONE)

    override fun shouldShowNotificationText(): Single<Boolean> =
        saveSearchState?.savedSearchId?.let { savedSearchHandler.shouldShowNotificationText(it) } ?: Single.just(false)

    /** The up-to-date cell's offer: the settings sheet of the saved search behind the page, where there is one. */
    override fun openSaveSearchBottomSheet() {
        val savedSearchId = saveSearchState?.savedSearchId ?: return
        val context = view?.context ?: return
        savedSearchHandler.showSaveSearchBottomSheet(context, savedSearchId, disposables, dialogController)
    }
}
