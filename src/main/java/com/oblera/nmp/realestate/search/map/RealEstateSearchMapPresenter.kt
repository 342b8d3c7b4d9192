/*
 * Backs a real-estate search map screen by keeping a StateFlow of the search key, params and drawn
 * polygon. The flow is seeded from the persisted screen state object and rewritten when the search
 * page controller reports a different search. takeView subscribes to the search and retry streams
 * and fetches filters from the quest service. Fetched results are turned into filter data on a
 * main-thread coroutine and pushed to the filter controller, and a failed fetch pushes an error
 * holder instead. dropView clears the Rx subscriptions and cancels child coroutines, so the scope
 * can serve a later takeView.
 */
package com.oblera.nmp.realestate.search.map

import com.oblera.nmp.foundation.search.controller.SearchPageController
import com.oblera.nmp.foundation.search.controller.UpdateUrlsAndReloadSearch
import com.oblera.nmp.foundation.search.filters.SearchQuestFilterHandler
import com.oblera.nmp.foundation.search.resultpage.SearchParams
import com.oblera.nmp.realestate.search.util.PolygonLatLng
import com.oblera.nmp.realestate.search.util.getPolygon

import io.reactivex.disposables.CompositeDisposable

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.screen.ScreenFragmentPresenter
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.domain.SearchTracking
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.android.util.addTo
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.bottomsheetfilter.controller.SearchFilterController
import no.fenrivex.bottomsheetfilter.controller.SearchFilterEvent
import no.fenrivex.bottomsheetfilter.filters.DefaultGeoFilterConfig
import no.fenrivex.bottomsheetfilter.filters.models.FilterInfoHolder
import no.fenrivex.bottomsheetfilter.filters.models.FilterResults
import no.fenrivex.bottomsheetfilter.filters.models.SubMarketHolder
import no.fenrivex.charcoal.controllers.filter.FilterMap
import no.fenrivex.charcoal.controllers.filter.GeoFilter
import no.fenrivex.charcoal.controllers.filter.MarketFilter
import no.fenrivex.charcoal.controllers.selection.FilterSelections
import no.fenrivex.charcoal.ui.filter.geofilter.SearchArea
import no.fenrivex.searchdata.SearchQuestService
import no.ralrizo.search.quest.SearchResult

class RealEstateSearchMapPresenter(
    private val searchQuestService: SearchQuestService,
    private val searchFilterController: SearchFilterController,
    private val searchPageController: SearchPageController,
    private val searchQuestFilterHandler: SearchQuestFilterHandler,
    private val searchMapScreenState: RealEstateSearchMapState,
    private val filterSelections: FilterSelections,
) : ScreenFragmentPresenter<SearchMapView>(), CoroutineScope {

    override var view: SearchMapView? = null
    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the others, and
     * cancelChildren in dropView stops launched work without cancelling the scope itself.
     */
    override val coroutineContext: CoroutineContext =
        Dispatchers.Main + SupervisorJob()

    private val disposables = CompositeDisposable()
    /**
     * Reads searchMapScreenState only on first access; later deletions and new searches write both
     * here and to searchMapScreenState to keep them in step, while hasApplied lives only in this
     * flow.
     */
    private val _state by lazy {
        MutableStateFlow(
            SearchMapParamsState(
                searchKey = searchMapScreenState.searchKey,
                params = SearchParams(searchMapScreenState.params),
                polygon = getPolygon(searchMapScreenState.params),
                isDeleted = searchMapScreenState.isDeleted
            )
        )
    }
    val state: StateFlow<SearchMapParamsState> by lazy { _state.asStateFlow() }

    /**
     * Computed once from the view's context on first use; if that happens with no view attached it
     * stays null for good, and filter results are then never pushed.
     */
    private val geoFilterConfig: GeoFilter.Config? by lazy {
        view?.context?.let {
            DefaultGeoFilterConfig(it)
        }
    }

    fun deletePolygon() {
        // Only marks the state deleted, which SearchMapParamsState turns into an empty polygon and
        // blank polylocation on read; filter selections are left unchanged.
        _state.value = _state.value.copy(isDeleted = true)
        searchMapScreenState.isDeleted = true
    }

    fun applyPolygon(polygon: List<PolygonLatLng>) {
        // Set before the selection is applied so that the next search event only clears this flag
        // in handleNewSearchEvent instead of resetting the map state.
        _state.value = _state.value.copy(hasApplied = true)
        updateSearchPolygon(polygon)
    }

    fun pulseVertical(): PulseVertical =
        PulseVerticalHelper.verticalFromSearchKey(searchMapScreenState.searchKey)

    override fun takeView(view: SearchMapView) {
        this.view = view
        initListeners()
        requestFilters()
    }

    private fun initListeners() {
        searchPageController.state.search
            .subscribe(::handleNewSearchEvent, AssertUtils::sendException)
            .addTo(disposables)
        searchFilterController.state.retryFilters
            .subscribe({
                if (it) {
                    requestFilters()
                }
            }, AssertUtils::sendException)
            .addTo(disposables)
    }

    private fun handleNewSearchEvent(event: UpdateUrlsAndReloadSearch) {
        // An event arriving while hasApplied is set is consumed here, so neither screen state nor
        // filters are refreshed for it.
        if (_state.value.hasApplied) {
            _state.value = _state.value.copy(hasApplied = false)
        } else {
            val isParamsEqual = searchMapScreenState.params == event.params.toMap()
            val isSearchKeyEqual = searchMapScreenState.searchKey == event.searchKey
            // Example: same search key and an equal params map means the event repeats the current
            // search, so nothing is updated and filters are not refetched.
            if (isParamsEqual && isSearchKeyEqual) return

            searchMapScreenState.params = event.params.toMap()
            searchMapScreenState.searchKey = event.searchKey
            // A new search clears any earlier deletion so the polygon carried in the new params is
            // shown.
            searchMapScreenState.isDeleted = false

            _state.value = _state.value.copy(
                searchKey = event.searchKey,
                params = SearchParams(event.params.toMap()),
                polygon = getPolygon(event.params),
                isDeleted = false,
                hasApplied = false
            )
            // Called only after searchMapScreenState is updated, because requestFilters reads key
            // and params from there.
            requestFilters()
        }
    }


    private fun requestFilters() {
        searchQuestService.getFilters(searchMapScreenState.searchKey, searchMapScreenState.params)
            .subscribe(::handleRequestFilterSuccess, ::handleRequestFilterError)
            .addTo(disposables)
    }

    private fun handleRequestFilterSuccess(searchResult: SearchResult) {
        // Filter data is built in a coroutine on the main dispatcher; a null config or null filter
        // data exits the let block without updating the filter controller.
        launch{
            geoFilterConfig?.let { config ->
                val filterResults = searchQuestFilterHandler.getFilterData(
                    searchKey = searchMapScreenState.searchKey,
                    searchResult =  searchResult,
                    geoFilterConfig = config
                )

                searchFilterController.state.updateFilterResults(
                    FilterResults.Success(
                        updateKey = searchMapScreenState.searchKey.toString(),
                        filterInfo = filterResults ?: return@let,
                    )
                )
            }
        }
        // Tracking runs right away, without waiting for the coroutine above, and only while a view
        // is attached.
        view?.let {
            SearchTracking.trackViewSearchPages(it.context,
                pulseVertical(),
                "Map",
                searchResult.metadata.tracking
            )
        }
    }


    private fun handleRequestFilterError(error: Throwable) {
        AssertUtils.sendException(error)
        // Sends an Error result keyed like the success path, with an empty filter map that carries
        // the throwable so the filter UI can show the failure.
        searchFilterController.state.updateFilterResults(
            FilterResults.Error(
                updateKey = searchMapScreenState.searchKey.toString(),
                filterInfo = FilterInfoHolder(
                    filterMap = FilterMap(
                        finnKode = null,
                        market = MarketFilter(emptyList()),
                        filters = listOf(),
                        underFilters = listOf(),
                        error = error
                    ),
                    categories = emptyList(),
                    subMarkets = SubMarketHolder(emptyList(), shouldDisplay = false)
                )

            )
        )
    }

    /** The map's list button: back to the page that opened the map. */
    fun onBackClick() {
        requireContext().let { it.getNavigator().goBack(it) }
    }

    fun goToAd(adId: Long) {
        requireContext().apply {
            getNavigator().set(context = this, screen = GlobalScreens.ObjectPage(adId = adId))
        }
    }

    fun updateSearchPolygon(polygon: List<PolygonLatLng>) {
        // The selection targets the polylocation parameter, the same key SearchMapParamsState
        // blanks on deletion; a null selection applies nothing.
        GeoFilter(
            false,
            "geo",
            "lat",
            "lon",
            "radius",
            "geoLocationName",
            "polylocation",
            "bbox",
            DefaultGeoFilterConfig(requireContext())
        ).createGeoFilterSelection(
            searchArea = SearchArea.PolygonSelection(
                polygon = polygon.map { it.point }
            ),
        )?.let { geoFilterSelection ->
            filterSelections.selectionAdded(geoFilterSelection)
            // Runs after selectionAdded so the new polygon selection is among the awaiting
            // selections that get applied.
            filterSelections.applyAwaitingSelections()
        }
    }

    fun showFilter() {
        searchFilterController.event.send(SearchFilterEvent.ShowBottomSheet())
    }

    override fun dropView() {
        view = null
        // clear, unlike dispose, leaves the CompositeDisposable usable, so a later takeView can
        // add new subscriptions.
        disposables.clear()
        coroutineContext.cancelChildren()
    }
}
