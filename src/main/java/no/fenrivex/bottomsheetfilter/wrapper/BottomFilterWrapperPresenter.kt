package no.fenrivex.bottomsheetfilter.wrapper

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.text.NumberFormat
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
import no.fenrivex.charcoal.controllers.filter.RangeFilter
import no.fenrivex.charcoal.controllers.filter.TextFilter
import no.fenrivex.charcoal.controllers.filter.TreeFilter
import no.fenrivex.charcoal.controllers.selection.FilterSelection
import no.fenrivex.charcoal.controllers.selection.FilterSelections
import no.fenrivex.charcoal.controllers.selection.ListFilterSelection
import no.fenrivex.charcoal.controllers.selection.QueryParameterData
import no.fenrivex.charcoal.controllers.selection.SelectionData
import no.fenrivex.charcoal.controllers.selection.TextFilterSelection
import no.fenrivex.charcoal.controllers.selection.TreeFilterSelection
import no.fenrivex.searchdata.lastsearches.SearchHistoryCache
import no.fenrivex.storage.UserPreferences
import no.fenrivex.ui.components.compose.result.State

/**
 * The filter sheet of a search's result page: it opens when the page asks ([SearchFilterEvent.ShowBottomSheet],
 * or the applied-filter row's [FilterTagEvent.OpenFilterClicked]), shows the search's filters from
 * [SearchFilterController]'s state, and applies a value picked or removed at once: the search's parameters in
 * [FilteredResultState] become its own less the filters' keys, plus the applied selections' queries. Its search field
 * takes the search's words: what is typed asks the autocomplete for [suggestions], an empty field offers the words of
 * the scope's earlier searches ([searchHistory]), and the words applied ([textSelectionApplied]) search and close it.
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
    private var suggestionRequest: Disposable? = null
    private val suggestionsState = MutableStateFlow<List<String>>(emptyList())
    private val searchHistoryState = MutableStateFlow<List<String>>(emptyList())

    val isShown: StateFlow<Boolean> get() = bottomFilterState.isShown
    val filterResults: StateFlow<FilterResults?> get() = searchFilterController.state.filterResults
    val hits: StateFlow<Int?> get() = searchFilterController.state.hits
    val openFilters: StateFlow<List<String>> get() = navigationStack.stack
    val appliedSelections: StateFlow<List<FilterSelection>> get() = filterSelections.applied
    val suggestions: StateFlow<List<String>> get() = suggestionsState
    val searchHistory: StateFlow<List<String>> get() = searchHistoryState
    val searchPlaceHolderText: Int get() = provider.searchPlaceHolderText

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

    /**
     * Opens the sheet at its top level, with the values and words that the search's parameters already set selected,
     * and the words of the scope's earlier searches.
     */
    fun showBottomSheet() {
        filterMap()?.let { filterMap ->
            searchFilterController.applyParamSelections(filterSelections, filterMap, filteredResultState.getParams())
            searchHistoryState.value = filterMap.finnKode?.let { text ->
                searchHistoryCache.get().mapNotNull { search -> search.params?.get(text.name)?.firstOrNull()?.takeIf { it.isNotBlank() } }.distinct()
            }.orEmpty()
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

    /** Asks the autocomplete for the search's terms that hold [query]; an empty field has none. */
    fun searchTextChanged(query: String) {
        suggestionRequest?.let { disposables.remove(it) }
        if (query.isBlank()) {
            suggestionsState.value = emptyList()
            return
        }
        disposables.add(
            getSearchSuggestionsUseCase(query, filteredResultState.getSearchKeyAsString())
                .subscribe({ state -> suggestionsState.value = (state as? State.Success)?.data.orEmpty() }, { suggestionsState.value = emptyList() })
                .also { suggestionRequest = it },
        )
    }

    /** Forgets the scope's earlier searches, which the empty field offered. */
    fun searchHistoryRemoved() {
        deleteSearchHistoryUseCase()
        searchHistoryState.value = emptyList()
    }

    /** Searches with the words of [filterSelection] (typed, suggested or searched before), or without words when it has none, and closes the sheet. */
    fun textSelectionApplied(filterSelection: TextFilterSelection) {
        if (filterSelection.text.isBlank()) removeAppliedSelection(filterSelection.id) else onSelectionAdded(filterSelection)
        bottomFilterState.hide()
    }

    private fun filterMap(): FilterMap? = (filterResults.value as? FilterResults.Success)?.filterInfo?.filterMap

    private fun reloadSearch() {
        val selections = filterSelections.applied.value
        searchFilterController.state.updateFilterSelection(selections)
        val filterKeys = filterMap()?.let { map -> valueSelections(map).flatMap { it.queries }.map { it.key } + listOfNotNull(map.finnKode?.name) }.orEmpty().toSet()
        val params = filteredResultState.getParams().filterKeys { it !in filterKeys } + filterSelections.queryParams()
        filteredResultState.setParams(params)
    }
}

/** The words [text] in the search's text filter [filter], as the selection they make. */
fun textSelection(filter: TextFilter, text: String): TextFilterSelection =
    TextFilterSelection(SelectionData(id = filter.name, title = filter.displayName, queryData = QueryParameterData(filter.name, text)), text)

/** [value] of the range [filter] as it shows: grouped by thousands where the range formats its values, with its unit. */
fun RangeFilter.label(value: Int): String =
    listOf(if (formatting.shouldFormat) NumberFormat.getIntegerInstance().format(value) else "$value", formatting.unit).filter { it.isNotEmpty() }.joinToString(" ")

/** Each of the range [filter]'s values at its end [name] (its from or its to parameter), as the selection it makes. */
fun rangeSelections(filter: RangeFilter, name: String): List<ListFilterSelection> = filter.buckets.map { value ->
    ListFilterSelection(SelectionData(id = name, ancestorIds = listOf(filter.id), title = filter.label(value), queryData = QueryParameterData(name, "$value")), filter.title)
}

/**
 * The values of the search's list filters, of its tree filters' levels and of its ranges' two ends, each as the
 * selection it makes.
 */
fun valueSelections(filterMap: FilterMap): List<ListFilterSelection> =
    filterMap.filters.flatMap { filter -> filter.filterQueries.map { ListFilterSelection(it.selectionData, filter.displayName) } } +
        filterMap.underFilters.filterIsInstance<TreeFilter>().flatMap { treeSelections(it, it.title) } +
        filterMap.underFilters.filterIsInstance<RangeFilter>().flatMap { rangeSelections(it, it.fromFilterName) + rangeSelections(it, it.toFilterName) }

private fun treeSelections(filter: TreeFilter, title: String): List<ListFilterSelection> =
    filter.filterQueries.flatMap { query ->
        listOf(TreeFilterSelection(query.selectionData, title)) + (query.filter?.let { treeSelections(it, title) } ?: emptyList())
    }.filter { it.selectionData.queryData != null }

/**
 * Makes [filterSelections] apply what the search's [params] set of [filterMap]'s filters (its words and its values), as
 * a search opened from a link or a saved search holds them, and no other value of those filters; hands the applied
 * selections to the sheet's state, which the page's search row and filter tags read.
 */
fun SearchFilterController.applyParamSelections(filterSelections: FilterSelections, filterMap: FilterMap, params: Map<String, List<String>>) {
    val values = valueSelections(filterMap)
    val words = filterMap.finnKode?.let { text -> params[text.name]?.firstOrNull()?.takeIf { it.isNotBlank() }?.let { textSelection(text, it) } }
    val set = listOfNotNull(words) + values.filter { selection -> selection.queries.any { it.value in params[it.key].orEmpty() } }
    val ids = values.map { it.id } + listOfNotNull(filterMap.finnKode?.name)
    filterSelections.applied.value.filter { applied -> applied.id in ids && set.none { it.id == applied.id } }.forEach { filterSelections.removeSelection(it.id) }
    set.forEach(filterSelections::selectionAdded)
    filterSelections.applyAwaitingSelections()
    state.updateFilterSelection(filterSelections.applied.value)
}
