package com.oblera.nmp.mobility.search.container

import androidx.lifecycle.viewModelScope
import com.oblera.nmp.foundation.search.compose.toggleLocation
import com.oblera.nmp.foundation.search.data.ServerResult
import com.oblera.nmp.foundation.search.ui.cell.SearchQuestCell
import com.oblera.nmp.mobility.search.MobilitySearchResultsImpl
import com.oblera.nmp.mobility.search.compose.MobilitySearchResultViewState
import com.oblera.nmp.mobility.search.filterinfo.FilterInfoStateView
import com.oblera.nmp.mobility.search.filterinfo.FilterInfoUiState
import com.oblera.nmp.mobility.search.filterinfo.domain.GetMobilityFilterInfoUseCase
import com.oblera.nmp.mobility.search.filterinfo.domain.MobilityFilterInfoRepository
import com.oblera.nmp.mobility.search.mapper.cell.SearchQuestCellMapper
import com.oblera.nmp.mobility.search.usecases.GetMobilitySearchUseCase
import com.oblera.nmp.mobility.search.usecases.GetMotorPromoEnabledUseCase
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import no.fenrivex.searchdata.motorpromo.MotorPromoRepository
import no.ralrizo.search.SearchKey
import no.ralrizo.search.quest.filter.FilterItem
import org.koin.androidx.scope.ScopeViewModel

/** What the vehicle search page shows: the results of its search, their count and the location filter's values. */
data class MobilitySearchPageState(
    val loading: Boolean = true,
    val failed: Boolean = false,
    val hits: Int = 0,
    val results: List<MobilitySearchResultViewState> = emptyList(),
    val locations: List<FilterItem> = emptyList(),
    val params: Map<String, List<String>> = emptyMap(),
    val showMotorPromo: Boolean = false,
)

/**
 * Holds the vehicle search page's scope (the controllers that the page and its filter share) and its
 * search: the first page through the scope's [GetMobilitySearchUseCase] (its vehicles with their highlights), searched again when a filter value is
 * picked or dropped. It is the filter info card's presenter (FilterInfoStateView finds it in the scope): the card
 * of the search is loaded with each search and stays away once dismissed.
 */
class MobilitySearchContainerViewModel : ScopeViewModel(), FilterInfoStateView.Presenter {
    private val getMobilitySearchUseCase: GetMobilitySearchUseCase by lazy { scope.get() }
    private val cellMapper: SearchQuestCellMapper by lazy { scope.get() }
    private val getMotorPromoEnabledUseCase: GetMotorPromoEnabledUseCase by lazy { scope.get() }
    private val motorPromoRepository: MotorPromoRepository by lazy { scope.get() }
    private val getMobilityFilterInfoUseCase: GetMobilityFilterInfoUseCase by lazy { scope.get() }
    private val mobilityFilterInfoRepository: MobilityFilterInfoRepository by lazy { scope.get() }
    private val _filterInfoUiState = MutableStateFlow<FilterInfoUiState>(FilterInfoUiState.Hidden)
    override val filterInfoUiState: StateFlow<FilterInfoUiState> = _filterInfoUiState.asStateFlow()
    private var filterInfoJob: Job? = null
    private val _state = MutableStateFlow(MobilitySearchPageState())
    val state: StateFlow<MobilitySearchPageState> = _state
    private var searchKey: SearchKey? = null
    private var searchJob: Job? = null

    init {
        scope.declare<FilterInfoStateView.Presenter>(this)
    }

    /** Searches [key] with [params] once; the page keeps its results when it is shown again. */
    fun start(key: SearchKey, params: Map<String, List<String>>) {
        if (searchKey == null) search(key, params)
    }

    /** Adds the location [value] to the search, or takes it away when it is already picked. */
    fun toggleLocation(value: String) {
        val key = searchKey ?: return
        search(key, _state.value.params.toggleLocation(value))
    }

    private fun search(key: SearchKey, params: Map<String, List<String>>) {
        searchKey = key
        _state.update { it.copy(loading = true, failed = false, params = params) }
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            val answer = getMobilitySearchUseCase.execute(key, params)
            val page = (answer as? ServerResult.Success)?.searchResults as? MobilitySearchResultsImpl
            val results = page?.result
            val showMotorPromo = results != null && getMotorPromoEnabledUseCase(searchKey = key)
            if (showMotorPromo) motorPromoRepository.loadMotorPromo()
            _state.update { state ->
                state.copy(
                    loading = false,
                    failed = answer is ServerResult.Error,
                    hits = results?.metadata?.resultSize ?: 0,
                    results = page?.cellList.orEmpty().filterIsInstance<SearchQuestCell>().filter { it.resultEntry.id.toLongOrNull() != null }
                        .map { cellMapper.map(it, isVatDeductibleFilterSelected = false) },
                    showMotorPromo = showMotorPromo,
                    locations = results?.filters?.firstOrNull { it.name == LOCATION }?.filterItems.orEmpty(),
                )
            }
        }
        filterInfoJob?.cancel()
        filterInfoJob = viewModelScope.launch {
            val filterInfoState = getMobilityFilterInfoUseCase(searchKey = key)
            _filterInfoUiState.value = filterInfoState?.let(FilterInfoUiState::Visible) ?: FilterInfoUiState.Hidden
        }
    }

    override fun onDismiss(messageId: String) {
        filterInfoJob?.cancel()
        filterInfoJob = viewModelScope.launch {
            mobilityFilterInfoRepository.storeFilterInfoCardSeen(messageId)
            _filterInfoUiState.value = FilterInfoUiState.Hidden
        }
    }

    private companion object {
        const val LOCATION = "location"
    }
}
