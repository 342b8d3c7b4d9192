package com.oblera.nmp.mobility.search.container.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.core.os.bundleOf
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.oblera.nmp.foundation.search.compose.LocationFilterPills
import com.oblera.nmp.foundation.search.legal.SearchLegalHeader
import com.oblera.nmp.foundation.search.resultpage.SearchParams
import com.oblera.nmp.mobility.search.R
import com.oblera.nmp.mobility.search.actions.motorpromo.MotorPromo
import com.oblera.nmp.mobility.search.compose.list.MobilityListResultItem
import com.oblera.nmp.mobility.search.container.MobilitySearchContainerViewModel
import com.oblera.nmp.mobility.search.container.MobilitySearchPageState
import com.oblera.nmp.mobility.search.filterinfo.FilterInfoStateView
import com.oblera.nmp.mobility.search.navigation.MobilitySearchScreens
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.KoinScopeContextWrapper
import no.fenrivex.android.navigation.getNavArg
import no.fenrivex.android.navigation.navigator
import no.ralrizo.search.SearchKey
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.scope.Scope

/**
 * The destination mobilitySearchContainer of the mobility_search_graph nav graph (RootGraphDirections.toMobilitySearch,
 * the router's MOTOR searches): the vehicle results of the search in its arguments, their count, the location
 * filter's values that narrow them, the legal text's link, the motor promotion on a used-car search, the map button that opens
 * the search map (mobilitySearchMap) of the search with its picked values, and a tap on a result opens its object page. Each result
 * is drawn by the first commit's list cell, MobilityListResultItem, from the view model's MobilitySearchResultViewState.
 * It stands in for the first commit's result page (MobilitySearchFragment with MobilitySearchPagePresenter and
 * MobilitySearchAdapter), which stays out while the search page and filter controllers are missing.
 */
class MobilitySearchContainerFragment : Fragment() {
    private val viewModel: MobilitySearchContainerViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val arguments = requireArguments()
        val params = arguments.getNavArg<SearchParams?>("params")?.paramMap.orEmpty()
        viewModel.start(arguments.getNavArg("searchKey"), params)
        return ComposeView(requireContext()).apply {
            setContent {
                val state by viewModel.state.collectAsState()
                NMPTheme {
                    MobilitySearchPage(
                        state = state,
                        filterInfoScope = viewModel.scope,
                        onLegalTextClicked = { context.navigator.set(context, MobilitySearchScreens.Legal) },
                        onLocationClicked = viewModel::toggleLocation,
                        onAdClicked = { adId -> context.navigator.set(context, GlobalScreens.ObjectPage(adId)) },
                        onMapClicked = {
                            findNavController().navigate(R.id.mobilitySearchMap, bundleOf("searchKey" to arguments.getNavArg<SearchKey>("searchKey"), "params" to SearchParams(state.params)))
                        },
                    )
                }
            }
        }
    }
}

@Composable
private fun MobilitySearchPage(
    state: MobilitySearchPageState,
    filterInfoScope: Scope,
    onLegalTextClicked: () -> Unit,
    onLocationClicked: (String) -> Unit,
    onAdClicked: (Long) -> Unit,
    onMapClicked: () -> Unit,
) {
    val space = WarpTheme.dimensions.space2
    LazyColumn(modifier = Modifier.fillMaxSize()) {
        item {
            Column(modifier = Modifier.padding(space), verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1)) {
                if (!state.loading) {
                    WarpText(
                        text = pluralStringResource(R.plurals.mobility_search_results_count, state.hits, state.hits),
                        style = WarpTextStyle.Title3,
                    )
                }
                LocationFilterPills(state.locations, state.params["location"].orEmpty(), onLocationClicked)
                WarpButton(
                    text = stringResource(no.fenrivex.ui.components.R.string.resultlist_display_map),
                    style = WarpButtonStyle.UtilityQuiet,
                    onClick = onMapClicked,
                )
            }
            SearchLegalHeader(onLegalTextClicked = onLegalTextClicked)
            // The filter info card (FilterInfoCard, at the start of the results) finds its presenter, the view model, in its scope.
            AndroidView(
                factory = { context -> FilterInfoStateView(KoinScopeContextWrapper(filterInfoScope, context)) },
                modifier = Modifier.fillMaxWidth().padding(horizontal = space),
            )
        }
        // The motor promotion stands at its action's place among the results (MotorPromo.position, index 2).
        val promoAt = if (state.showMotorPromo) minOf(2, state.results.size) else -1
        state.results.forEachIndexed { index, result ->
            if (index == promoAt) item(key = "motorPromo") { MotorPromoItem() }
            item(key = result.adId) { MobilityListResultItem(viewState = result, onAdClick = onAdClicked) }
        }
        if (promoAt == state.results.size) item(key = "motorPromo") { MotorPromoItem() }
    }
}

@Composable
private fun MotorPromoItem() {
    MotorPromo(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = WarpTheme.dimensions.space2, vertical = WarpTheme.dimensions.space1),
    )
}
