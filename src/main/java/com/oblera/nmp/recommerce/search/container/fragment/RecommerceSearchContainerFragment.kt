package com.oblera.nmp.recommerce.search.container.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.pluralStringResource
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.oblera.nmp.foundation.search.data.SearchRepository
import com.oblera.nmp.foundation.search.resultpage.SearchParams
import com.oblera.nmp.foundation.search.list.SearchResultItem
import com.oblera.nmp.foundation.search.ui.cell.SearchQuestCell
import com.oblera.nmp.recommerce.search.R
import com.oblera.nmp.recommerce.search.compose.RecommerceListResultItem
import com.oblera.nmp.recommerce.search.list.RecommerceSearchListViewStateMapper
import com.oblera.nmp.recommerce.search.list.RecommerceSearchResultItem
import com.oblera.nmp.recommerce.search.list.SearchListInput
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpPill
import com.oblera.nmp.warp.components.WarpPillStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.awaitSingleOrNull
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavArg
import no.fenrivex.android.navigation.navigator
import no.ralrizo.search.SearchKey
import no.ralrizo.search.quest.SearchResult
import org.koin.android.ext.android.inject

/**
 * The start destination of recommerce_search_graph (RootGraphDirections.toRecommerceSearch, the router's
 * recommerce searches): the results of the search in its arguments from the search service, their count, the
 * location filter's values that narrow them, and a tap on a result opens its object page. The list is the one
 * RecommerceSearchListViewStateMapper builds from the search's ads (SearchQuestCell), and each result is drawn by
 * the result cell RecommerceListResultItem. It stands in for the first commit's result page (RecommerceSearchFragment
 * in this container, with RecommerceSearchPageView, RecommerceResultPageContainerView and their presenters), which
 * stays out while the presenters, the search page and filter controllers and the bottom-sheet filter are missing.
 */
class RecommerceSearchContainerFragment : Fragment() {
    private val searchRepository: SearchRepository by inject()
    private val listViewStateMapper: RecommerceSearchListViewStateMapper by inject()

    private var result by mutableStateOf<SearchResult?>(null)
    private var resultItems by mutableStateOf<List<SearchResultItem>>(emptyList())
    private var params by mutableStateOf<Map<String, List<String>>>(emptyMap())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val arguments = requireArguments()
        val searchKey: SearchKey = arguments.getNavArg("searchKey")
        if (result == null) search(searchKey, arguments.getNavArg<SearchParams?>("params")?.paramMap.orEmpty())
        return ComposeView(requireContext()).apply {
            setContent {
                NMPTheme {
                    RecommerceSearchPage(
                        result = result,
                        resultItems = resultItems,
                        pickedLocations = params["location"].orEmpty(),
                        onLocationClicked = { location ->
                            val picked = params["location"].orEmpty()
                            val locations = if (location in picked) picked - location else picked + location
                            search(searchKey, if (locations.isEmpty()) params - "location" else params + ("location" to locations))
                        },
                        onAdClicked = { adId -> context.navigator.set(context, GlobalScreens.ObjectPage(adId)) },
                    )
                }
            }
        }
    }

    private fun search(searchKey: SearchKey, params: Map<String, List<String>>) {
        this.params = params
        lifecycleScope.launch {
            val result = searchRepository.getSearchResults(searchKey, params).awaitSingleOrNull()?.result
            resultItems = listViewStateMapper.mapResultList(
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
        }
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun RecommerceSearchPage(
    result: SearchResult?,
    resultItems: List<SearchResultItem>,
    pickedLocations: List<String>,
    onLocationClicked: (String) -> Unit,
    onAdClicked: (Long) -> Unit,
) {
    val space = WarpTheme.dimensions.space2
    LazyColumn(modifier = Modifier.fillMaxSize()) {
        item {
            Column(modifier = Modifier.padding(space), verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1)) {
                result?.let {
                    val hits = it.metadata.resultSize
                    WarpText(text = pluralStringResource(R.plurals.recommerce_search_results_count, hits, hits), style = WarpTextStyle.Title3)
                }
                FlowRow(horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1)) {
                    result?.filters?.firstOrNull { it.name == "location" }?.filterItems?.forEach { location ->
                        WarpPill(
                            text = "${location.displayName} (${location.hits})",
                            style = WarpPillStyle.Filter,
                            onClick = { onLocationClicked(location.value) },
                            removable = location.value in pickedLocations,
                            onRemove = { onLocationClicked(location.value) },
                        )
                    }
                }
            }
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
