package com.oblera.nmp.mobility.search.container

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.oblera.nmp.foundation.search.compose.toggleLocation
import com.oblera.nmp.foundation.search.controller.SearchPageController
import com.oblera.nmp.foundation.search.controller.UpdateUrlsAndReloadSearch
import com.oblera.nmp.foundation.search.data.ServerResult
import com.oblera.nmp.foundation.search.filters.SearchQuestFilterHandler
import com.oblera.nmp.foundation.search.resultpage.SearchFilterStateHandler
import com.oblera.nmp.mobility.search.MobilitySearchResultsImpl
import com.oblera.nmp.mobility.search.usecases.GetMobilitySearchUseCase
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import no.fenrivex.bottomsheetfilter.controller.FilterTagEventController
import no.fenrivex.bottomsheetfilter.controller.SearchFilterController
import no.fenrivex.bottomsheetfilter.filters.DefaultGeoFilterConfig
import no.fenrivex.bottomsheetfilter.filters.models.FilterResults
import no.fenrivex.charcoal.controllers.selection.FilterSelections
import no.ralrizo.search.SearchKey
import no.ralrizo.search.quest.filter.FilterItem
import org.koin.androidx.scope.ScopeViewModel

/** What the vehicle search's container shows over its result page: the location filter's values and the picked ones. */
data class MobilitySearchPageState(
    val locations: List<FilterItem> = emptyList(),
    val params: Map<String, List<String>> = emptyMap(),
)

/**
 * Holds the vehicle search page's scope (the page controller and the result page's presenter, which the page and its
 * filter share) and its filter: the location filter's values of its search through the scope's
 * [GetMobilitySearchUseCase], and the filter sheet's filters and hit count; a picked or dropped value (a location, or a
 * value in the filter sheet) searches again with the picked sort, here and on the result page (through the page controller).
 */
class MobilitySearchContainerViewModel : ScopeViewModel() {
    private val getMobilitySearchUseCase: GetMobilitySearchUseCase by lazy { scope.get() }
    private val _state = MutableStateFlow(MobilitySearchPageState())
    val state: StateFlow<MobilitySearchPageState> = _state
    private var searchKey: SearchKey? = null
    private var searchJob: Job? = null

    private val searchFilterController: SearchFilterController by lazy { scope.get() }
    private val geoFilterConfig by lazy { DefaultGeoFilterConfig(scope.get<Context>()) }

    /** The filter sheet's state (MobilityFilterFragment, a child of the container): this scope's controllers and selections, over this search. */
    private val filterState by lazy {
        object : SearchFilterStateHandler(searchFilterController, scope.get<FilterTagEventController>(), scope.get<FilterSelections>()) {
            override fun getSearchKeyAsString(): String = searchKey.toString()

            override fun getParams(): Map<String, List<String>> = _state.value.params

            override fun setParams(params: Map<String, List<String>>) = filter(params)
        }
    }

    fun getFilterStateHandler(): SearchFilterStateHandler = filterState

    /** Searches [key] with [params] once; the page keeps its filter when it is shown again. */
    fun start(key: SearchKey, params: Map<String, List<String>>) {
        if (searchKey == null) search(key, params)
    }

    /** Keeps the picked order [value] of the sort parameter [parameter] in the search's params, so that a later location or filter pick keeps it. */
    fun sortOrder(parameter: String, value: String) = _state.update { it.copy(params = it.params + (parameter to listOf(value))) }

    /** Adds the location [value] to the search, or takes it away when it is already picked. */
    fun toggleLocation(value: String) = filter(_state.value.params.toggleLocation(value))

    private fun filter(params: Map<String, List<String>>) {
        val key = searchKey ?: return
        search(key, params)
        scope.get<SearchPageController>().state.updateSearchState(UpdateUrlsAndReloadSearch(params, key))
    }

    private fun search(key: SearchKey, params: Map<String, List<String>>) {
        searchKey = key
        _state.update { it.copy(params = params) }
        searchJob?.cancel()
        searchFilterController.state.updateHits(null)
        searchJob = viewModelScope.launch {
            val page = (getMobilitySearchUseCase.execute(key, params) as? ServerResult.Success)?.searchResults as? MobilitySearchResultsImpl
            _state.update { state ->
                state.copy(locations = page?.result?.filters?.firstOrNull { it.name == LOCATION }?.filterItems.orEmpty())
            }
            // The filter sheet shows the search's hit count and its filters.
            val result = page?.result ?: return@launch
            searchFilterController.state.updateHits(result.metadata.resultSize)
            scope.get<SearchQuestFilterHandler>().getFilterData(key, result, geoFilterConfig)?.let { filters ->
                searchFilterController.state.updateFilterResults(FilterResults.Success(key.toString(), filters))
            }
        }
    }

    private companion object {
        const val LOCATION = "location"
    }
}
