package com.oblera.nmp.recommerce.search.container.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.oblera.nmp.foundation.search.map.SQResultMapPresenter
import com.oblera.nmp.recommerce.search.R
import com.oblera.nmp.foundation.search.compose.LocationFilterPills
import com.oblera.nmp.foundation.search.filters.SearchQuestFilterHandler
import com.oblera.nmp.foundation.search.compose.toggleLocation
import com.oblera.nmp.foundation.search.data.SearchRepository
import com.oblera.nmp.foundation.search.data.ServerResult
import com.oblera.nmp.foundation.search.list.FoundationSearchItemRenderer
import com.oblera.nmp.foundation.search.usecases.GetSearchNextPageUseCase
import com.oblera.nmp.recommerce.search.RecommerceSearchResultsImpl
import com.oblera.nmp.recommerce.search.list.RecommerceSearchResultList
import com.oblera.nmp.foundation.search.resultpage.SearchParams
import com.oblera.nmp.foundation.search.list.SearchResultItem
import com.oblera.nmp.foundation.search.ui.cell.SearchQuestCell
import com.oblera.nmp.recommerce.search.compose.RecommerceEmptyState
import com.oblera.nmp.recommerce.search.compose.commons.RecommerceSearchListingHeader
import com.oblera.nmp.recommerce.search.compose.commons.SortTooltipUi
import com.oblera.nmp.recommerce.search.navigation.RecommerceSearchScreens
import com.oblera.nmp.foundation.search.ui.Display
import androidx.compose.ui.platform.LocalContext
import com.oblera.nmp.recommerce.search.container.RecommerceSearchContainerViewModel
import com.oblera.nmp.recommerce.search.list.SearchListInput
import com.oblera.nmp.recommerce.search.quickcategoryfilter.Category
import com.oblera.nmp.recommerce.search.quickcategoryfilter.QuickCategoryFilterHandler
import com.oblera.nmp.recommerce.search.results.SemanticSearchEntryPointHandler
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.CalloutState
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
import no.ralrizo.search.quest.PagingInfo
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
 * the first commit's RecommerceSearchResultList; the list is held by the first commit's RecommerceSearchContainerViewModel,
 * whose scope also holds the AI search's entry point for a search without hits. Its filter button opens the filter sheet (BottomFilterWrapperPresenter in
 * this fragment's scope), whose picks change the search's parameters: the container is the search's
 * FilteredResultState. As the list nears its end, the next page comes from GetSearchNextPageUseCaseImpl and is
 * appended (RecommerceSearchContainerViewModel.appendSearchPage) until the search's last page. The header's map button
 * opens the search map (recommerceSearchMap), whose filter button comes back with the result that opens the filter
 * sheet. It stands in for the first commit's result page (RecommerceSearchFragment in this container, hosting
 * RecommerceSearchPageView with its presenter, and RecommerceResultPageContainerView with its presenter): the page
 * view and its presenter are built, while the host fragment and the container's view and presenter are missing.
 */
class RecommerceSearchContainerFragment : ScopeFragment(), FilteredResultState {
    private val searchRepository: SearchRepository by inject()
    private val containerViewModel: RecommerceSearchContainerViewModel by viewModel()

    private var result by mutableStateOf<SearchResult?>(null)
    private var searchParams by mutableStateOf<Map<String, List<String>>>(emptyMap())
    private lateinit var searchKey: SearchKey
    private var retryFilters: Disposable? = null
    private var paging: PagingInfo? = null
    private val getSearchNextPage: GetSearchNextPageUseCase by lazy { scope.get() }
    private val foundationRenderer: FoundationSearchItemRenderer by inject()
    private val searchFilterController: SearchFilterController by lazy { scope.get() }
    private val searchQuestFilterHandler: SearchQuestFilterHandler by lazy { scope.get() }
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
        // The map's filter button comes back here with its result: the filter sheet opens.
        if (findNavController().currentBackStackEntry?.savedStateHandle?.remove<String>("result") == SQResultMapPresenter.FILTER_RESULT) {
            filterPresenter.showBottomSheet()
        }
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
                        isLoadingMore = containerViewModel.isLoadingMore.collectAsState().value,
                        foundationRenderer = foundationRenderer,
                        onLoadMore = ::loadNextPage,
                        pickedLocations = searchParams["location"].orEmpty(),
                        onLocationClicked = { location ->
                            search(searchKey, searchParams.toggleLocation(location))
                        },
                        onAdClicked = { adId -> context.navigator.set(context, GlobalScreens.ObjectPage(adId)) },
                        onFilterClicked = { searchFilterController.event.send(SearchFilterEvent.ShowBottomSheet()) },
                        onMapClicked = {
                            findNavController().navigate(R.id.recommerceSearchMap, bundleOf("searchKey" to searchKey, "params" to SearchParams(searchParams)))
                        },
                    )
                }
            }
        }
    }

    private fun search(searchKey: SearchKey, params: Map<String, List<String>>) {
        searchParams = params
        lifecycleScope.launch {
            val result = searchRepository.getSearchResults(searchKey, params).awaitSingleOrNull()?.result
            containerViewModel.updateSearchList(listInput(result))
            this@RecommerceSearchContainerFragment.result = result
            paging = result?.metadata?.page
            quickCategoryFilterHandler.update(
                result?.filters?.firstOrNull { it.name == "category" }?.filterItems.orEmpty()
                    .map { Category(id = it.value, title = it.displayName, totalResults = it.hits, isSelected = it.value in params["category"].orEmpty()) },
            )
            // A search without hits shows the empty state, with what the AI search finds for its words.
            if (result != null && result.ads.isEmpty()) semanticSearchEntryPointHandler.loadPrimaryEntryPointForEmptyState(params)
            updateFilters(searchKey, result)
        }
    }

    /** Appends the search's next page, unless it is at its last page, a page is loading or the search changed meanwhile. */
    private fun loadNextPage() {
        val page = paging ?: return
        if (page.current >= page.last || containerViewModel.isLoadingMore.value) return
        val params = searchParams
        containerViewModel.setLoadingMore(true)
        lifecycleScope.launch {
            val next = runCatching { getSearchNextPage.execute(page.current, page.param, searchKey, params).awaitSingleOrNull() }
                .getOrNull()
                .let { (it as? ServerResult.Success)?.searchResults as? RecommerceSearchResultsImpl }
            containerViewModel.setLoadingMore(false)
            if (next == null || params != searchParams || paging != page) return@launch
            paging = next.searchResults.metadata.page
            containerViewModel.appendSearchPage(listInput(next.searchResults))
        }
    }

    private fun listInput(result: SearchResult?) = SearchListInput(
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
    )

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
    isLoadingMore: Boolean,
    foundationRenderer: FoundationSearchItemRenderer,
    onLoadMore: () -> Unit,
    pickedLocations: List<String>,
    onLocationClicked: (String) -> Unit,
    onAdClicked: (Long) -> Unit,
    onFilterClicked: () -> Unit,
    onMapClicked: () -> Unit,
) {
    // A search without hits shows the first commit's empty state under the header, in place of the list.
    if (result != null && result.ads.isEmpty()) {
        Column(modifier = Modifier.fillMaxSize()) {
            RecommerceSearchHeader(result, pickedLocations, onLocationClicked, onFilterClicked, onMapClicked)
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
    Column(modifier = Modifier.fillMaxSize()) {
        RecommerceSearchHeader(result, pickedLocations, onLocationClicked, onFilterClicked, onMapClicked)
        RecommerceSearchResultList(
            modifier = Modifier.weight(1f),
            items = resultItems,
            onItemClicked = { adId -> adId.toLongOrNull()?.let(onAdClicked) },
            isLoading = isLoadingMore,
            onLoadMore = onLoadMore,
            foundationRenderer = foundationRenderer,
        )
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
            // The first commit's header: the map button, the count and the legal label that opens the legal text. Without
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
