package com.oblera.nmp.recommerce.search.container.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.oblera.nmp.foundation.search.controller.SearchPageController
import com.oblera.nmp.foundation.search.controller.UpdateUrlsAndReloadSearch
import com.oblera.nmp.foundation.search.map.SQResultMapPresenter
import com.oblera.nmp.recommerce.search.R
import com.oblera.nmp.foundation.search.compose.LocationFilterPills
import com.oblera.nmp.foundation.search.filters.SearchQuestFilterHandler
import com.oblera.nmp.foundation.search.compose.toggleLocation
import com.oblera.nmp.foundation.search.data.SearchRepository
import com.oblera.nmp.foundation.search.resultpage.SearchFilterFragment
import com.oblera.nmp.foundation.search.resultpage.SearchFilterStateHandler
import com.oblera.nmp.foundation.search.resultpage.SearchParams
import com.oblera.nmp.recommerce.search.compose.commons.RecommerceSearchListingHeader
import com.oblera.nmp.recommerce.search.compose.commons.SortTooltipUi
import com.oblera.nmp.recommerce.search.navigation.RecommerceSearchScreens
import com.oblera.nmp.foundation.search.ui.Display
import androidx.compose.ui.platform.LocalContext
import com.oblera.nmp.recommerce.search.container.RecommerceResultPageContainerView
import com.oblera.nmp.recommerce.search.container.RecommerceSearchContainerViewModel
import com.oblera.nmp.recommerce.search.container.state.RecommerceSearchResultPageContainerState
import com.oblera.nmp.recommerce.search.filter.RecommerceFilterFragment
import com.oblera.nmp.recommerce.search.quickcategoryfilter.Category
import com.oblera.nmp.recommerce.search.quickcategoryfilter.QuickCategoryFilterHandler
import com.oblera.nmp.recommerce.search.results.RecommerceSearchFragment
import com.oblera.nmp.savedsearches.SaveSearchState
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.CalloutState
import com.oblera.nmp.warp.theme.WarpTheme
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.awaitSingleOrNull
import no.fenrivex.android.navigation.KoinScopeContextWrapper
import no.fenrivex.android.navigation.getNavArg
import no.fenrivex.android.navigation.navigator
import no.fenrivex.bottomsheetfilter.controller.FilterTagEvent
import no.fenrivex.bottomsheetfilter.controller.SearchFilterController
import no.fenrivex.bottomsheetfilter.controller.SearchFilterEvent
import no.fenrivex.bottomsheetfilter.filters.DefaultGeoFilterConfig
import no.fenrivex.bottomsheetfilter.filters.models.FilterInfoHolder
import no.fenrivex.bottomsheetfilter.filters.models.FilterResults
import no.fenrivex.bottomsheetfilter.filters.models.SubMarketHolder
import no.fenrivex.bottomsheetfilter.state.FilteredResultState
import no.fenrivex.bottomsheetfilter.wrapper.BottomFilterState
import no.fenrivex.bottomsheetfilter.wrapper.applyParamSelections
import no.fenrivex.charcoal.controllers.filter.FilterMap
import no.fenrivex.charcoal.controllers.filter.MarketFilter
import no.fenrivex.charcoal.ui.appliedfilterchip.AppliedFilterData
import no.fenrivex.searchdata.SearchHintState
import no.fenrivex.toolbar.FinnToolbar
import no.fenrivex.ui.components.filtertag.FilterTagRowCompose
import no.ralrizo.search.SearchKey
import no.ralrizo.search.quest.SearchResult
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.scope.ScopeFragment

/**
 * The start destination of recommerce_search_graph (RootGraphDirections.toRecommerceSearch, the router's
 * recommerce searches): over the result page, the search's head (the picked locations' tags with the filter button,
 * the hit count with the legal label and the map button) and the location filter's values that narrow the search;
 * under it the result page, RecommerceSearchFragment (RecommerceSearchPageView with its presenter), which follows
 * this container's searches through the container view model's SearchPageController and finds the container's quick
 * category filter and filter sheet controller in that scope. Its filter button (and the result page's, through that
 * controller) opens the filter sheet, RecommerceFilterFragment, in its bottom_sheet frame in the page's place; the
 * sheet's picks change the search's parameters: the container is the search's FilteredResultState. The header's map
 * button opens the search map (recommerceSearchMap), whose filter button comes back with the result that opens the
 * filter sheet. The whole stands in the container (RecommerceResultPageContainerView with its presenter,
 * recommerceSearchModule's in this fragment's scope, over the container's search, which the result page keeps in step):
 * its tool bar, and the save sheet that the page's save-search taps open. Where the arguments' filterIsVisible asks for
 * the filter (a saved search), the page shows its search row with the search's words: a tap on it opens the filter
 * sheet at its search field, its close mark searches without the words.
 */
class RecommerceSearchContainerFragment : ScopeFragment(), FilteredResultState {
    private val searchRepository: SearchRepository by inject()
    private val containerViewModel: RecommerceSearchContainerViewModel by viewModel()

    private var result by mutableStateOf<SearchResult?>(null)
    private var searchParams by mutableStateOf<Map<String, List<String>>>(emptyMap())
    private lateinit var searchKey: SearchKey
    private var retryFilters: Disposable? = null
    private var showFilters: Disposable? = null
    private var filterTags: Disposable? = null
    private var searchJob: Job? = null
    private val searchFilterController: SearchFilterController by lazy { scope.get() }
    private val searchQuestFilterHandler: SearchQuestFilterHandler by lazy { scope.get() }
    private val bottomFilterState: BottomFilterState by lazy { scope.get() }
    private val geoFilterConfig by lazy { DefaultGeoFilterConfig(requireContext()) }
    private val quickCategoryFilterHandler by lazy { QuickCategoryFilterHandler(this) }
    private val searchPageController by lazy { containerViewModel.scope.get<SearchPageController>() }

    override fun getSearchKeyAsString(): String = searchKey.toString()

    override fun getParams(): Map<String, List<String>> = searchParams

    override fun setParams(params: Map<String, List<String>>) = search(searchKey, params)

    /** The filter sheet's state (RecommerceFilterFragment, a child of the container): this scope's controllers and selections, over this search. */
    private val filterState by lazy {
        object : SearchFilterStateHandler(searchFilterController, scope.get(), scope.get()) {
            override fun getSearchKeyAsString(): String = this@RecommerceSearchContainerFragment.getSearchKeyAsString()

            override fun getParams(): Map<String, List<String>> = this@RecommerceSearchContainerFragment.getParams()

            override fun setParams(params: Map<String, List<String>>) = this@RecommerceSearchContainerFragment.setParams(params)
        }
    }

    fun getFilterStateHandler(): SearchFilterStateHandler = filterState

    /** Opens the filter sheet in the bottom_sheet frame (its search field focused [atSearchField]), unless it is there. */
    private fun showFilterSheet(atSearchField: Boolean = false) {
        if (childFragmentManager.findFragmentById(R.id.bottom_sheet) == null) {
            val sheet = RecommerceFilterFragment().apply { arguments = bundleOf(SearchFilterFragment.AT_SEARCH_FIELD to atSearchField) }
            childFragmentManager.beginTransaction().add(R.id.bottom_sheet, sheet).commit()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The search's controllers, selections, filter handlers and history are the container view model's scope's.
        scope.linkTo(containerViewModel.scope)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val arguments = requireArguments()
        searchKey = arguments.getNavArg("searchKey")
        if (containerViewModel.scope.getOrNull<RecommerceSearchResultPageContainerState>() == null) {
            val state = RecommerceSearchResultPageContainerState(searchKey, arguments.getNavArg<SearchParams?>("params")?.paramMap.orEmpty())
            state.filterIsVisible = arguments.getBoolean("filterIsVisible")
            containerViewModel.scope.declare(state)
        }
        // A saved search opened (Saved searches, the notification center): the page's presenter knows it as saved.
        arguments.getLong("savedSearchId", -1L).takeIf { it != -1L }?.let { containerViewModel.scope.declare(SaveSearchState(it.toString()), allowOverride = true) }
        // The result page (RecommerceSearchFragment) finds the container's quick category filter in the container view
        // model's scope.
        containerViewModel.scope.declare(quickCategoryFilterHandler, allowOverride = true)
        showFilters = searchFilterController.event.events.subscribe { if (it is SearchFilterEvent.ShowBottomSheet) showFilterSheet() }
        // The page's search row: its tap opens the sheet at its search field, its close mark drops the search's words.
        filterTags = filterState.filterTagEventController.events.subscribe { event ->
            if (event is FilterTagEvent.NavigateToFilterSearchOnly) showFilterSheet(atSearchField = true)
            if (event is FilterTagEvent.RemoveFilterTag) {
                filterState.filterSelections.applied.value.firstOrNull { it.id == event.filterId }?.let { search(searchKey, searchParams - it.queries.map { query -> query.key }.toSet()) }
            }
        }
        // The map's filter button comes back here with its result: the filter sheet opens.
        if (findNavController().currentBackStackEntry?.savedStateHandle?.remove<String>("result") == SQResultMapPresenter.FILTER_RESULT) {
            showFilterSheet()
        }
        retryFilters = searchFilterController.state.retryFilters.subscribe { if (it) search(searchKey, searchParams) }
        if (result == null) search(searchKey, arguments.getNavArg<SearchParams?>("params")?.paramMap.orEmpty())
        val resultFrame = FragmentContainerView(requireContext()).apply { id = R.id.result_frame }
        val sheetFrame = FragmentContainerView(requireContext()).apply { id = R.id.bottom_sheet }
        if (childFragmentManager.findFragmentById(R.id.result_frame) == null) {
            val page = RecommerceSearchFragment().apply {
                setArguments(bundleOf("searchKey" to searchKey, "params" to SearchParams(searchParams), "searchHintState" to arguments.getNavArg<SearchHintState?>("searchHintState")))
            }
            childFragmentManager.beginTransaction().replace(R.id.result_frame, page).commit()
        }
        val header = ComposeView(requireContext()).apply {
            setContent {
                NMPTheme {
                    val sheetShown = bottomFilterState.isShown.collectAsState().value
                    LaunchedEffect(sheetShown) {
                        resultFrame.visibility = if (sheetShown) View.GONE else View.VISIBLE
                        sheetFrame.visibility = if (sheetShown) View.VISIBLE else View.GONE
                    }
                    if (!sheetShown) {
                        RecommerceSearchHeader(
                            result = result,
                            pickedLocations = searchParams["location"].orEmpty(),
                            onLocationClicked = { location -> search(searchKey, searchParams.toggleLocation(location)) },
                            onFilterClicked = { searchFilterController.event.send(SearchFilterEvent.ShowBottomSheet()) },
                            onMapClicked = {
                                findNavController().navigate(R.id.recommerceSearchMap, bundleOf("searchKey" to searchKey, "params" to SearchParams(searchParams)))
                            },
                        )
                    }
                }
            }
        }
        val page = LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            addView(FinnToolbar(context).apply { id = no.fenrivex.toolbar.R.id.toolbar })
            // The container view's sheet backdrop, which a search with filterIsVisible shows: the sheet takes the page's place, so it has no size.
            addView(View(context).apply { id = R.id.grey_background }, LinearLayout.LayoutParams(0, 0))
            addView(header, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            addView(sheetFrame, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
            addView(resultFrame, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        }
        return RecommerceResultPageContainerView(KoinScopeContextWrapper(scope, requireContext())).apply { addView(page) }
    }

    /** A new search: the result page follows it (through the page controller), the header and filters come from its result. */
    private fun search(searchKey: SearchKey, params: Map<String, List<String>>) {
        searchParams = params
        searchPageController.state.updateSearchState(UpdateUrlsAndReloadSearch(params, searchKey))
        searchJob?.cancel()
        searchJob = lifecycleScope.launch {
            val result = searchRepository.getSearchResults(searchKey, params).awaitSingleOrNull()?.result
            this@RecommerceSearchContainerFragment.result = result
            quickCategoryFilterHandler.update(
                result?.filters?.firstOrNull { it.name == "category" }?.filterItems.orEmpty()
                    .map { Category(id = it.value, title = it.displayName, totalResults = it.hits, isSelected = it.value in params["category"].orEmpty()) },
            )
            updateFilters(searchKey, result)
        }
    }

    /**
     * Hands the search's hit count and filters (from the scope's SearchQuestFilterHandler) to the filter sheet; without
     * a result or its filters, the filters' error.
     */
    private suspend fun updateFilters(searchKey: SearchKey, result: SearchResult?) {
        searchFilterController.state.updateHits(result?.metadata?.resultSize)
        val filterInfo = result?.let { searchQuestFilterHandler.getFilterData(searchKey, it, geoFilterConfig) }
        val filterResults = if (filterInfo == null) {
            val filterMap = FilterMap(null, MarketFilter(emptyList()), emptyList(), emptyList(), IllegalStateException("No filters"))
            FilterResults.Error(searchKey.toString(), FilterInfoHolder(filterMap, emptyList(), SubMarketHolder(emptyList(), false)))
        } else {
            FilterResults.Success(searchKey.toString(), filterInfo)
        }
        searchFilterController.state.updateFilterResults(filterResults)
        // The page's search row and the sheet show what the search's parameters set (the words of a saved search).
        filterInfo?.let { searchFilterController.applyParamSelections(filterState.filterSelections, it.filterMap, searchParams) }
    }

    override fun onDestroyView() {
        showFilters?.dispose()
        filterTags?.dispose()
        retryFilters?.dispose()
        super.onDestroyView()
    }

}

/** The page's head: the picked filters' tags with the filter button, the hit count with the legal label, and the locations that narrow the search. */
@Composable
private fun RecommerceSearchHeader(
    result: SearchResult?,
    pickedLocations: List<String>,
    onLocationClicked: (String) -> Unit,
    onFilterClicked: () -> Unit,
    onMapClicked: () -> Unit,
) {
    val space = WarpTheme.dimensions.space2
    Column(modifier = Modifier.padding(space), verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1)) {
        val locations = result?.filters?.firstOrNull { it.name == "location" }?.filterItems.orEmpty()
        FilterTagRowCompose(
            filterTags = pickedLocations.map { picked -> AppliedFilterData(label = locations.firstOrNull { it.value == picked }?.displayName ?: picked, filterId = picked) },
            onRemove = onLocationClicked,
            onOpenFilter = onFilterClicked,
            navigateToFilter = { onFilterClicked() },
            calloutState = remember { CalloutState() },
            closeTooltip = {},
        )
        result?.let {
            // The header: the map button, the count and the legal label that opens the legal text. Without
            // a sort the row shows no sort button; the list's display stays a list (its grid is the missing page presenter's).
            val context = LocalContext.current
            RecommerceSearchListingHeader(
                resultCount = it.metadata.resultSize,
                onLegalTextClicked = { context.navigator.set(context, RecommerceSearchScreens.Legal) },
                onMapClicked = onMapClicked,
                displayOption = Display.LIST,
                displayOptionChanged = {},
                sortOptions = emptyList(),
                sort = null,
                onSortOptionSelected = {},
                sortTooltipUi = SortTooltipUi(state = remember { CalloutState() }, onDismiss = {}),
                showSortTooltip = true,
            )
        }
        LocationFilterPills(locations, pickedLocations, onLocationClicked)
    }
}
