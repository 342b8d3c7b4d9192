package no.fenrivex.bottomsheetfilter.wrapper

import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import no.fenrivex.android.navigation.finnflow.MasterDetailsManager
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.authdata.LoginState
import no.fenrivex.bottomsheetfilter.controller.FilterTagEvent
import no.fenrivex.bottomsheetfilter.controller.FilterTagEventController
import no.fenrivex.bottomsheetfilter.controller.SearchFilterController
import no.fenrivex.bottomsheetfilter.controller.SearchFilterEvent
import no.fenrivex.bottomsheetfilter.core.navigation.BottomSheetFilterNavigationStack
import no.fenrivex.bottomsheetfilter.data.LocationPersistenceRepository
import no.fenrivex.bottomsheetfilter.domain.usecases.DeleteSearchHistoryUseCase
import no.fenrivex.bottomsheetfilter.domain.usecases.GetSearchSuggestionsUseCase
import no.fenrivex.bottomsheetfilter.filters.FilterSearchFieldProvider
import no.fenrivex.bottomsheetfilter.filters.models.FilterResults
import no.fenrivex.bottomsheetfilter.state.FilteredResultState
import no.fenrivex.charcoal.controllers.filter.FilterMap
import no.fenrivex.charcoal.controllers.filter.TreeFilter
import no.fenrivex.charcoal.controllers.selection.FilterSelection
import no.fenrivex.charcoal.controllers.selection.FilterSelections
import no.fenrivex.charcoal.controllers.selection.ListFilterSelection
import no.fenrivex.charcoal.controllers.selection.TreeFilterSelection
import no.fenrivex.searchdata.lastsearches.SearchHistoryCache
import no.fenrivex.storage.UserPreferences
import no.fenrivex.ui.components.compose.result.State

/**
 * The filter sheet of a search's result page: it opens when the page asks ([SearchFilterEvent.ShowBottomSheet],
 * or the applied-filter row's [FilterTagEvent.OpenFilterClicked]), shows the search's filters from
 * [SearchFilterController]'s state, and applies a value picked or removed at once: the search's parameters in
 * [FilteredResultState] become its own less the filters' keys, plus the applied selections' queries.
 */
class BottomFilterWrapperPresenter(
    private val navigationStack: BottomSheetFilterNavigationStack,
    private val userPreferences: UserPreferences,
    private val filterSelections: FilterSelections,
    private val bottomFilterState: BottomFilterState,
    private val filteredResultState: FilteredResultState,
    private val searchFilterController: SearchFilterController,
    private val filterTagEventController: FilterTagEventController,
    private val masterDetailsManager: MasterDetailsManager,
    private val provider: FilterSearchFieldProvider,
    private val pulseTrackerHelper: PulseTrackerHelper,
    private val locationPersistenceRepository: LocationPersistenceRepository,
    private val getSearchSuggestionsUseCase: GetSearchSuggestionsUseCase,
    private val deleteSearchHistoryUseCase: DeleteSearchHistoryUseCase,
    private val loginState: LoginState,
    private val searchHistoryCache: SearchHistoryCache,
) {
    private val disposables = CompositeDisposable()
    private val suggestionsState = MutableStateFlow<List<String>>(emptyList())

    val isShown: StateFlow<Boolean> get() = bottomFilterState.isShown
    val filterResults: StateFlow<FilterResults?> get() = searchFilterController.state.filterResults
    val hits: StateFlow<Int?> get() = searchFilterController.state.hits
    val openFilters: StateFlow<List<String>> get() = navigationStack.stack
    val appliedSelections: StateFlow<List<FilterSelection>> get() = filterSelections.applied
    val suggestions: StateFlow<List<String>> get() = suggestionsState

    fun takeView() {
        disposables.add(searchFilterController.event.events.subscribe { if (it is SearchFilterEvent.ShowBottomSheet) showBottomSheet() })
        disposables.add(
            filterTagEventController.events.subscribe { event ->
                when (event) {
                    is FilterTagEvent.RemoveFilterTag -> removeAppliedSelection(event.filterId)
                    FilterTagEvent.OpenFilterClicked, is FilterTagEvent.NavigateToFilterSearchOnly -> showBottomSheet()
                    is FilterTagEvent.NavigateToFilter -> {
                        showBottomSheet()
                        navigateToFilterView(event.filterData.filterId)
                    }
                }
            },
        )
    }

    fun dropView() = disposables.clear()

    /** Opens the sheet at its top level, with the values that the search's parameters already set selected. */
    fun showBottomSheet() {
        filterMap()?.let { filterMap ->
            val params = filteredResultState.getParams()
            valueSelections(filterMap)
                .filter { selection -> selection.queries.any { it.value in params[it.key].orEmpty() } && !selectionIsSelected(selection.id) }
                .forEach(filterSelections::selectionAdded)
            filterSelections.applyAwaitingSelections()
            searchFilterController.state.updateFilterSelection(filterSelections.applied.value)
        }
        navigationStack.clear()
        bottomFilterState.show()
    }

    fun navigateToFilterView(filterId: String) = navigationStack.push(filterId)

    /** Closes an open level, or else the sheet; false when the sheet was not shown. */
    fun onBackPressed(): Boolean {
        if (navigationStack.pop()) return true
        if (!bottomFilterState.isShown.value) return false
        bottomFilterState.hide()
        return true
    }

    fun bottomButtonClicked() = bottomFilterState.hide()

    fun selectionIsSelected(selectionId: String): Boolean = filterSelections.isSelected(selectionId)

    fun onSelectionAdded(filterSelection: FilterSelection) {
        filterSelections.selectionAdded(filterSelection)
        filterSelections.applyAwaitingSelections()
        reloadSearch()
    }

    fun removeAppliedSelection(filterId: String, reloadSearch: Boolean = true) {
        filterSelections.removeSelection(filterId)
        if (reloadSearch) reloadSearch()
    }

    /** Asks the result page for the filters again after they failed. */
    fun retryFilters() = searchFilterController.state.requestFilters()

    fun searchTextChanged(query: String) {
        disposables.add(
            getSearchSuggestionsUseCase(query, filteredResultState.getSearchKeyAsString())
                .subscribe({ state -> suggestionsState.value = (state as? State.Success)?.data.orEmpty() }, { suggestionsState.value = emptyList() }),
        )
    }

    fun searchHistoryRemoved() = deleteSearchHistoryUseCase()

    /** The values of the search's list filters and of its tree filters' levels, each as the selection it makes. */
    fun valueSelections(filterMap: FilterMap): List<ListFilterSelection> =
        filterMap.filters.flatMap { filter -> filter.filterQueries.map { ListFilterSelection(it.selectionData, filter.displayName) } } +
            filterMap.underFilters.filterIsInstance<TreeFilter>().flatMap { treeSelections(it, it.title) }

    private fun treeSelections(filter: TreeFilter, title: String): List<ListFilterSelection> =
        filter.filterQueries.flatMap { query ->
            listOf(TreeFilterSelection(query.selectionData, title)) + (query.filter?.let { treeSelections(it, title) } ?: emptyList())
        }.filter { it.selectionData.queryData != null }

    private fun filterMap(): FilterMap? = (filterResults.value as? FilterResults.Success)?.filterInfo?.filterMap

    private fun reloadSearch() {
        val selections = filterSelections.applied.value
        searchFilterController.state.updateFilterSelection(selections)
        val filterKeys = filterMap()?.let { map -> valueSelections(map).flatMap { it.queries }.map { it.key } }.orEmpty().toSet()
        val params = filteredResultState.getParams().filterKeys { it !in filterKeys } + filterSelections.queryParams()
        filteredResultState.setParams(params)
    }
}
