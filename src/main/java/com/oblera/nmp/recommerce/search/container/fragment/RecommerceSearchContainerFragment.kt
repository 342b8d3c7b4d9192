package com.oblera.nmp.recommerce.search.container.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.pluralStringResource
import androidx.lifecycle.lifecycleScope
import com.oblera.nmp.foundation.search.compose.LocationFilterPills
import com.oblera.nmp.foundation.search.compose.toggleLocation
import com.oblera.nmp.foundation.search.data.SearchRepository
import com.oblera.nmp.foundation.search.resultpage.SearchParams
import com.oblera.nmp.foundation.search.list.SearchResultItem
import com.oblera.nmp.foundation.search.ui.cell.SearchQuestCell
import com.oblera.nmp.recommerce.search.R
import com.oblera.nmp.recommerce.search.compose.RecommerceEmptyState
import com.oblera.nmp.recommerce.search.compose.RecommerceListResultItem
import com.oblera.nmp.recommerce.search.container.RecommerceSearchContainerViewModel
import com.oblera.nmp.recommerce.search.list.RecommerceSearchResultItem
import com.oblera.nmp.recommerce.search.list.SearchListInput
import com.oblera.nmp.recommerce.search.quickcategoryfilter.Category
import com.oblera.nmp.recommerce.search.quickcategoryfilter.QuickCategoryFilterHandler
import com.oblera.nmp.recommerce.search.results.SemanticSearchEntryPointHandler
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.CalloutState
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.awaitSingleOrNull
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavArg
import no.fenrivex.android.navigation.navigator
import no.fenrivex.bottomsheetfilter.controller.SearchFilterController
import no.fenrivex.bottomsheetfilter.controller.SearchFilterEvent
import no.fenrivex.bottomsheetfilter.filters.DefaultGeoFilterConfig
import no.fenrivex.bottomsheetfilter.filters.createFilterMapFrom
import no.fenrivex.bottomsheetfilter.filters.models.FilterInfoHolder
import no.fenrivex.bottomsheetfilter.filters.models.FilterResults
import no.fenrivex.bottomsheetfilter.filters.models.SubMarketHolder
import no.fenrivex.bottomsheetfilter.state.FilteredResultState
import no.fenrivex.bottomsheetfilter.wrapper.BottomFilterWrapper
import no.fenrivex.bottomsheetfilter.wrapper.BottomFilterWrapperPresenter
import no.fenrivex.charcoal.controllers.filter.FilterMap
import no.fenrivex.charcoal.controllers.filter.MarketFilter
import no.fenrivex.charcoal.ui.appliedfilterchip.AppliedFilterData
import no.fenrivex.ui.components.filtertag.FilterTagRowCompose
import no.ralrizo.search.SearchKey
import no.ralrizo.search.quest.SearchResult
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.scope.ScopeFragment
import org.koin.core.parameter.parametersOf

/**
 * The start destination of recommerce_search_graph (RootGraphDirections.toRecommerceSearch, the router's
 * recommerce searches): the results of the search in its arguments from the search service, their count, the
 * location filter's values that narrow them, and a tap on a result opens its object page. The list is the one
 * RecommerceSearchListViewStateMapper builds from the search's ads (SearchQuestCell), and each result is drawn by
 * the result cell RecommerceListResultItem; the list is held by the first commit's RecommerceSearchContainerViewModel,
 * whose scope also holds the AI search's entry point for a search without hits. Its filter button opens the filter sheet (BottomFilterWrapperPresenter in
 * this fragment's scope), whose picks change the search's parameters: the container is the search's
 * FilteredResultState. It stands in for the first commit's result page (RecommerceSearchFragment
 * in this container, with RecommerceSearchPageView, RecommerceResultPageContainerView and their presenters), which
 * stays out while the presenters and the search page controllers are missing.
 */
class RecommerceSearchContainerFragment : ScopeFragment(), FilteredResultState {
    private val searchRepository: SearchRepository by inject()
    private val containerViewModel: RecommerceSearchContainerViewModel by viewModel()

    private var result by mutableStateOf<SearchResult?>(null)
    private var searchParams by mutableStateOf<Map<String, List<String>>>(emptyMap())
    private lateinit var searchKey: SearchKey
    private var retryFilters: Disposable? = null
    private val searchFilterController: SearchFilterController by lazy { scope.get() }
    private val filterPresenter: BottomFilterWrapperPresenter by lazy { scope.get { parametersOf(this) } }
    private val geoFilterConfig by lazy { DefaultGeoFilterConfig(requireContext()) }
    private val semanticSearchEntryPointHandler by lazy { containerViewModel.scope.get<SemanticSearchEntryPointHandler>() }
    private val quickCategoryFilterHandler by lazy { QuickCategoryFilterHandler(this) }

    override fun getSearchKeyAsString(): String = searchKey.toString()

    override fun getParams(): Map<String, List<String>> = searchParams

    override fun setParams(params: Map<String, List<String>>) = search(searchKey, params)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val arguments = requireArguments()
        searchKey = arguments.getNavArg("searchKey")
        filterPresenter.takeView()
        retryFilters = searchFilterController.state.retryFilters.subscribe { if (it) search(searchKey, searchParams) }
        if (result == null) search(searchKey, arguments.getNavArg<SearchParams?>("params")?.paramMap.orEmpty())
        return ComposeView(requireContext()).apply {
            setContent {
                NMPTheme {
                    if (filterPresenter.isShown.collectAsState().value) {
                        BottomFilterWrapper(filterPresenter, modifier = Modifier.fillMaxSize())
                    } else RecommerceSearchPage(
                        result = result,
                        semanticSearchEntryPointHandler = semanticSearchEntryPointHandler,
                        quickCategoryFilterHandler = quickCategoryFilterHandler,
                        resultItems = containerViewModel.searchListState.collectAsState().value,
                        pickedLocations = searchParams["location"].orEmpty(),
                        onLocationClicked = { location ->
                            search(searchKey, searchParams.toggleLocation(location))
                        },
                        onAdClicked = { adId -> context.navigator.set(context, GlobalScreens.ObjectPage(adId)) },
                        onFilterClicked = { searchFilterController.event.send(SearchFilterEvent.ShowBottomSheet()) },
                    )
                }
            }
        }
    }

    private fun search(searchKey: SearchKey, params: Map<String, List<String>>) {
        searchParams = params
        lifecycleScope.launch {
            val result = searchRepository.getSearchResults(searchKey, params).awaitSingleOrNull()?.result
            containerViewModel.updateSearchList(
                SearchListInput(
                    columns = 1,
                    headers = emptyList(),
                    footers = emptyList(),
                    topBanners = emptyList(),
                    banners = emptyList(),
                    bannerIntervals = emptyList(),
                    results = result?.ads.orEmpty().map { SearchQuestCell(it, searchKey).toSearchResultComposeItem(requireContext()) },
                    endOfSearchFeed = emptyList(),
                    showRefurbishedElectronics = false,
                    showFiksFerdigFeed = false,
                    variantDActive = false,
                    isListMode = true,
                ),
            )
            this@RecommerceSearchContainerFragment.result = result
            quickCategoryFilterHandler.update(
                result?.filters?.firstOrNull { it.name == "category" }?.filterItems.orEmpty()
                    .map { Category(id = it.value, title = it.displayName, totalResults = it.hits, isSelected = it.value in params["category"].orEmpty()) },
            )
            // A search without hits shows the empty state, with what the AI search finds for its words.
            if (result != null && result.ads.isEmpty()) semanticSearchEntryPointHandler.loadPrimaryEntryPointForEmptyState(params)
            updateFilters(searchKey, result)
        }
    }

    /** Hands the search's hit count and filters to the filter sheet; without a result, the filters' error. */
    private fun updateFilters(searchKey: SearchKey, result: SearchResult?) {
        searchFilterController.state.updateHits(result?.metadata?.resultSize)
        val filterMap = if (result == null) {
            FilterMap(null, MarketFilter(emptyList()), emptyList(), emptyList(), IllegalStateException("No search result"))
        } else {
            createFilterMapFrom(result, null, geoFilterConfig, emptyList(), requireContext())
        }
        val filterInfo = FilterInfoHolder(filterMap, emptyList(), SubMarketHolder(emptyList(), false))
        searchFilterController.state.updateFilterResults(
            if (result == null) FilterResults.Error(searchKey.toString(), filterInfo) else FilterResults.Success(searchKey.toString(), filterInfo),
        )
    }

    override fun onDestroyView() {
        filterPresenter.dropView()
        retryFilters?.dispose()
        super.onDestroyView()
    }

}

@Composable
private fun RecommerceSearchPage(
    result: SearchResult?,
    semanticSearchEntryPointHandler: SemanticSearchEntryPointHandler,
    quickCategoryFilterHandler: QuickCategoryFilterHandler,
    resultItems: List<SearchResultItem>,
    pickedLocations: List<String>,
    onLocationClicked: (String) -> Unit,
    onAdClicked: (Long) -> Unit,
    onFilterClicked: () -> Unit,
) {
    // A search without hits shows the first commit's empty state under the header, in place of the list.
    if (result != null && result.ads.isEmpty()) {
        Column(modifier = Modifier.fillMaxSize()) {
            RecommerceSearchHeader(result, pickedLocations, onLocationClicked, onFilterClicked)
            RecommerceEmptyState(
                semanticSearchEntryPointHandler = semanticSearchEntryPointHandler,
                quickCategoryFilterHandler = quickCategoryFilterHandler,
                onScrollChanged = { _, _ -> },
                showSaveSearch = false,
                buttonClicked = {},
            )
        }
        return
    }
    LazyColumn(modifier = Modifier.fillMaxSize()) {
        item {
            RecommerceSearchHeader(result, pickedLocations, onLocationClicked, onFilterClicked)
        }
        items(resultItems, key = { it.key }) { item ->
            if (item is RecommerceSearchResultItem.ResultItem) {
                RecommerceListResultItem(
                    resultEntry = item.viewState,
                    onClickTrackingParams = { adId -> adId.toLongOrNull()?.let(onAdClicked) },
                )
            }
        }
    }
}

/** The page's head: the picked filters' tags with the filter button, the hit count and the locations that narrow the search. */
@Composable
private fun RecommerceSearchHeader(
    result: SearchResult?,
    pickedLocations: List<String>,
    onLocationClicked: (String) -> Unit,
    onFilterClicked: () -> Unit,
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
            val hits = it.metadata.resultSize
            WarpText(text = pluralStringResource(R.plurals.recommerce_search_results_count, hits, hits), style = WarpTextStyle.Title3)
        }
        LocationFilterPills(locations, pickedLocations, onLocationClicked)
    }
}
