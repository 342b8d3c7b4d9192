package com.oblera.nmp.mobility.search.container.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import com.oblera.nmp.foundation.search.compose.LocationFilterPills
import com.oblera.nmp.foundation.search.resultpage.BottomSheetSortingOptionsAdapter
import com.oblera.nmp.foundation.search.resultpage.SearchParams
import com.oblera.nmp.foundation.search.resultpage.SearchResultPageContainerView
import com.oblera.nmp.mobility.search.R
import com.oblera.nmp.mobility.search.container.MobilityResultPageContainerPresenter
import com.oblera.nmp.mobility.search.container.MobilitySearchContainerViewModel
import com.oblera.nmp.mobility.search.container.MobilitySearchPageState
import com.oblera.nmp.mobility.search.container.state.MobilitySearchResultPageContainerState
import com.oblera.nmp.mobility.search.filter.MobilityFilterFragment
import com.oblera.nmp.savedsearches.SaveSearchState
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.CalloutState
import com.oblera.nmp.warp.components.WarpRadioGroup
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.navigation.getNavArg
import no.fenrivex.charcoal.ui.appliedfilterchip.AppliedFilterData
import no.fenrivex.toolbar.FinnToolbar
import no.fenrivex.ui.components.filtertag.FilterTagRowCompose
import no.ralrizo.search.SearchKey
import no.ralrizo.search.quest.Sort
import org.koin.androidx.scope.ScopeFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The destination mobilitySearchContainer of the mobility_search_graph nav graph (RootGraphDirections.toMobilitySearch,
 * the router's MOTOR searches): over the result page, the filter row (the picked locations' tags and the filter button,
 * which opens the filter sheet, MobilityFilterFragment, in its bottom_sheet frame over the page), the location filter's
 * values that narrow the search (the result page searches again through its page controller) and the map button that opens the search map (mobilitySearchMap)
 * of the search with its picked values; in its result frame, the result page (MobilitySearchFragment with
 * MobilitySearchPagePresenter and MobilitySearchAdapter): the vehicles, their count, the legal text's link, the filter
 * info card and the motor promotion on a used-car search; a tap on a result opens its object page.
 * Its scope (linked to the view model's, where the page keeps the search in the container's state) holds the
 * container's presenter (MobilityResultPageContainerPresenter, mobilitySearchModule's), which takes the container's view
 * (a SearchResultPageContainerView): after each search of the page it takes the search's sort options and keeps the
 * search in the search history; a picked sort orders the page's search; the page's save-search taps open the view's
 * save sheet with the search's name.
 */
class MobilitySearchContainerFragment : ScopeFragment() {
    val viewModel: MobilitySearchContainerViewModel by viewModel()
    private val presenter by lazy { scope.get<MobilityResultPageContainerPresenter>() }
    private var sortOptions by mutableStateOf<List<Sort>>(emptyList())
    private var selectedSort by mutableStateOf<String?>(null)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val arguments = requireArguments()
        val params = arguments.getNavArg<SearchParams?>("params")?.paramMap.orEmpty()
        viewModel.start(arguments.getNavArg("searchKey"), params)
        scope.linkTo(viewModel.scope)
        if (viewModel.scope.getOrNull<MobilitySearchResultPageContainerState>() == null) {
            viewModel.scope.declare(MobilitySearchResultPageContainerState(arguments.getNavArg("searchKey"), params))
        }
        // A saved search opened (Saved searches, the notification center): the page's presenter knows it as saved.
        arguments.getLong("savedSearchId", -1L).takeIf { it != -1L }?.let { viewModel.scope.declare(SaveSearchState(it.toString()), allowOverride = true) }
        val filters = ComposeView(requireContext()).apply {
            setContent {
                val state by viewModel.state.collectAsState()
                NMPTheme {
                    MobilitySearchFilters(
                        state = state,
                        sortOptions = sortOptions,
                        selectedSort = selectedSort,
                        onSortSelected = { viewModel.sortOrder(SORT, it.sort); presenter.sortOrder(SORT, it.sort) },
                        onLocationClicked = viewModel::toggleLocation,
                        onFilterClicked = {
                            if (childFragmentManager.findFragmentById(R.id.bottom_sheet) == null) {
                                childFragmentManager.beginTransaction().add(R.id.bottom_sheet, MobilityFilterFragment()).commit()
                            }
                        },
                        onMapClicked = {
                            findNavController().navigate(R.id.mobilitySearchMap, bundleOf("searchKey" to arguments.getNavArg<SearchKey>("searchKey"), "params" to SearchParams(state.params)))
                        },
                    )
                }
            }
        }
        val page = LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            addView(filters, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
            addView(FrameLayout(context).apply { id = R.id.result_frame }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        }
        // The container's view: the presenter's search success gives the sort row its options (onToolbar; the tool bar
        // that the base view looks up stays hidden), its save-search events open the save sheet.
        return object : SearchResultPageContainerView(requireContext()) {
            override val presenter get() = this@MobilitySearchContainerFragment.presenter
            override val background = View(context)
            override val snackBarContainer: ViewGroup = this
            override val bottomSheetView = FrameLayout(context).apply { id = R.id.bottom_sheet }
            override val sortingOptionsAdapter = BottomSheetSortingOptionsAdapter(context) { presenter.sortOrder(SORT, it.sort) }
            override fun onToolbar(toolbar: FinnToolbar) {
                sortOptions = presenter.state.sortOptions
                selectedSort = presenter.state.selectedSort
            }
            override fun setUpDefaultDetailView() = Unit
            override fun autoShowBottomSheet() = Unit
            override fun setupViewOptionsButton() = Unit
            override fun getSearchParams() = presenter.state.params
            override fun openSaveNewSearchBottomSheet(name: String?) {
                name?.let { showSaveNewSearchBottomSheet(it, presenter.state.params) }
            }
        }.apply {
            addView(FinnToolbar(context).apply { id = no.fenrivex.toolbar.R.id.toolbar; visibility = View.GONE })
            addView(page)
            addView(bottomSheetView)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (childFragmentManager.findFragmentById(R.id.result_frame) == null) {
            val page = MobilitySearchFragment()
            page.arguments = Bundle(requireArguments())
            childFragmentManager.beginTransaction().replace(R.id.result_frame, page).commitNow()
        }
    }

    private companion object {
        const val SORT = "sort"
    }
}

@Composable
private fun MobilitySearchFilters(
    state: MobilitySearchPageState,
    sortOptions: List<Sort>,
    selectedSort: String?,
    onSortSelected: (Sort) -> Unit,
    onLocationClicked: (String) -> Unit,
    onFilterClicked: () -> Unit,
    onMapClicked: () -> Unit,
) {
    Column(modifier = Modifier.padding(WarpTheme.dimensions.space2), verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1)) {
        FilterTagRowCompose(
            filterTags = state.params["location"].orEmpty().map { AppliedFilterData(label = it, filterId = it) },
            onRemove = onLocationClicked,
            onOpenFilter = onFilterClicked,
            navigateToFilter = { onFilterClicked() },
            calloutState = remember { CalloutState() },
            closeTooltip = {},
        )
        LocationFilterPills(state.locations, state.params["location"].orEmpty(), onLocationClicked)
        WarpRadioGroup(
            options = sortOptions.map { it.description },
            selectedOption = sortOptions.firstOrNull { it.sort == selectedSort }?.description,
            onOptionSelect = { picked -> sortOptions.firstOrNull { it.description == picked }?.let(onSortSelected) },
        )
        WarpButton(
            text = stringResource(no.fenrivex.ui.components.R.string.resultlist_display_map),
            style = WarpButtonStyle.UtilityQuiet,
            onClick = onMapClicked,
        )
    }
}
