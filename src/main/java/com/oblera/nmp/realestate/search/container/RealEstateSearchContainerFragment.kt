package com.oblera.nmp.realestate.search.container

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.oblera.nmp.foundation.search.data.SearchRepository
import com.oblera.nmp.foundation.search.legal.SearchLegalHeader
import com.oblera.nmp.foundation.search.resultpage.SearchParams
import com.oblera.nmp.foundation.search.ui.cell.SearchQuestCell
import com.oblera.nmp.foundation.search.ui.compose.SearchResultComposeItem
import com.oblera.nmp.realestate.search.composables.RealEstateSmall
import com.oblera.nmp.realestate.search.navigation.RealEstateSearchScreens
import com.oblera.nmp.warp.NMPTheme
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.awaitSingleOrNull
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavArg
import no.fenrivex.android.navigation.navigator
import no.ralrizo.search.SearchKey
import org.koin.android.ext.android.inject
import theme.FinnTheme

/**
 * The start destination of real_estate_search_graph (RootGraphDirections.toRealEstateSearch, the router's
 * REALESTATE searches): the ads of the search in its arguments from the search service, the legal text's link, and
 * a tap on an ad opens its object page. Each ad is drawn by the first commit's small real-estate result cell
 * (RealEstateSmall). It stands in for the first commit's result page (RealEstateResultPageContainerView with
 * RealEstateSearchAdapter), which stays out while their presenters and the search foundation's list layers are missing.
 */
class RealEstateSearchContainerFragment : Fragment() {
    private val searchRepository: SearchRepository by inject()

    private var results by mutableStateOf<List<SearchResultComposeItem>?>(null)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val arguments = requireArguments()
        val searchKey: SearchKey = arguments.getNavArg("searchKey")
        if (results == null) {
            val params = arguments.getNavArg<SearchParams?>("params")?.paramMap.orEmpty()
            lifecycleScope.launch {
                val ads = runCatching { searchRepository.getSearchResults(searchKey, params).awaitSingleOrNull() }
                    .getOrNull()?.result?.ads.orEmpty()
                results = ads.map { SearchQuestCell(it, searchKey).toSearchResultComposeItem(requireContext()) }
            }
        }
        return ComposeView(requireContext()).apply {
            setContent {
                NMPTheme {
                    LazyColumn(modifier = Modifier.fillMaxSize()) {
                        item { SearchLegalHeader(onLegalTextClicked = { context.navigator.set(context, RealEstateSearchScreens.Legal) }) }
                        items(results.orEmpty(), key = { it.adId }) { ad ->
                            // As the first commit's view holders do, the cell is drawn in the Finn theme.
                            FinnTheme {
                                RealEstateSmall(ad, onClick = { context.navigator.set(context, GlobalScreens.ObjectPage(ad.adId)) })
                            }
                        }
                    }
                }
            }
        }
    }
}
