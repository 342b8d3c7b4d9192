package com.oblera.nmp.recommerce.search.semanticsearch.ui

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.oblera.nmp.recommerce.search.semanticsearch.data.repository.SemanticSearchRepository
import com.oblera.nmp.recommerce.search.semanticsearch.data.semanticsearch.SemanticSearchError
import com.oblera.nmp.recommerce.search.semanticsearch.data.semanticsearch.SemanticSearchResultModel
import com.oblera.nmp.recommerce.search.semanticsearch.domain.usecases.GetSemanticSearchResultsUseCase
import com.oblera.nmp.recommerce.search.semanticsearch.domain.usecases.PrepareImageBytesForSearchUseCase
import com.oblera.nmp.recommerce.search.semanticsearch.tracking.SemanticSearchTracking
import com.oblera.nmp.recommerce.search.semanticsearch.tracking.SemanticSearchTrackingEvent
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.mappers.SemanticSearchErrorViewStateMapper
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.relatedsearches.mappers.RelatedSearchViewStateMapper
import com.oblera.nmp.recommerce.search.usecases.GetRelatedItemsUseCase
import com.oblera.nmp.recommerce.search.usecases.GetRelatedSearchSuggestionsUseCase
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.RelatedSearchesSectionViewState
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.SemanticSearchItemViewState
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.mappers.SemanticSearchResultViewStateMapper
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.relatedsearches.RelatedSearchTextOnlyViewState
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import no.fenrivex.charcoal.ui.appliedfilterchip.AppliedFilterButtonInfo
import no.fenrivex.charcoal.ui.appliedfilterchip.AppliedFilterData
import no.fenrivex.bottomsheetfilter.controller.SearchFilterEvent
import no.fenrivex.bottomsheetfilter.filters.models.FilterInfoHolder
import no.fenrivex.bottomsheetfilter.filters.models.FilterResults
import no.fenrivex.bottomsheetfilter.filters.models.SubMarketHolder
import com.oblera.nmp.foundation.search.resultpage.SearchFilterStateHandler
import no.fenrivex.ui.components.compose.result.State
import org.koin.core.component.KoinScopeComponent
import org.koin.core.component.createScope
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * The AI search (written from its callers, SemanticSearchInputFragment and the search screen's fragment, which share
 * it through semantic_search_graph): the words (or photo) searched for, the filters applied, and the results as the
 * screen's grid shows them: the listings, the related searches after the first rows and the feedback section at the
 * end. An empty query is not sent: it gives the empty state at once. Its filter sheet (SemanticSearchFilterFragment)
 * shows the filters of the last answer through the state manager of its scope (recommerceSearchModule's), and a value
 * picked there searches again. A photo picked by the screen's camera button is prepared (scaled, as a JPEG) and
 * searched for, beside the words. Of recommerceSearchModule's arguments, the error and related search mappers, the
 * related searches' and items' use cases and the tracking are not read yet.
 */
@Suppress("UNUSED_PARAMETER")
class SemanticSearchViewModel(
    private val getSemanticSearchResultsUseCase: GetSemanticSearchResultsUseCase,
    private val semanticSearchRepository: SemanticSearchRepository,
    private val semanticSearchResultViewStateMapper: SemanticSearchResultViewStateMapper,
    semanticSearchErrorViewStateMapper: SemanticSearchErrorViewStateMapper,
    relatedSearchViewStateMapper: RelatedSearchViewStateMapper,
    getRelatedSearchSuggestionsUseCase: GetRelatedSearchSuggestionsUseCase,
    getRelatedItemsUseCase: GetRelatedItemsUseCase,
    semanticSearchTracking: SemanticSearchTracking,
    private val prepareImageBytesForSearchUseCase: PrepareImageBytesForSearchUseCase,
) : ViewModel(), KoinScopeComponent {
    override val scope: Scope by lazy { createScope(this) }

    private val stateManager: SemanticSearchStateManager by lazy { scope.get(named("semantic_search_state_manager")) }

    /** The filter sheet's state: the state manager's controllers and selections, over this search's filters. */
    val filterStateHandler: SearchFilterStateHandler by lazy {
        val handler = stateManager.filterStateHandler
        object : SearchFilterStateHandler(handler.searchFilterController, handler.filterTagEventController, handler.filterSelections) {
            override fun getParams(): Map<String, List<String>> = filters.value

            override fun setParams(params: Map<String, List<String>>) {
                filters.value = params
                search()
            }
        }
    }

    private val _searchResults = MutableStateFlow<State<List<SemanticSearchItemViewState>>>(State.Idle)
    val searchResults: StateFlow<State<List<SemanticSearchItemViewState>>> = _searchResults.asStateFlow()

    private val _searchText = MutableStateFlow("")
    val searchText: StateFlow<String> = _searchText.asStateFlow()

    /** The text the input screen starts from: what was searched last. */
    val relatedSearchText: StateFlow<String> get() = searchText

    private val filters = MutableStateFlow<Map<String, List<String>>>(emptyMap())
    val appliedFilterSelections: StateFlow<List<AppliedFilterData>> =
        filters
            .map { map -> map.flatMap { (filterId, values) -> values.map { AppliedFilterData(label = it, filterId = filterId, filterFacet = it) } } }
            .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    private val _searchMode = MutableStateFlow(SearchMode.NONE)
    val searchMode: StateFlow<SearchMode> = _searchMode.asStateFlow()

    private val _hitCount = MutableStateFlow(0)
    val hitCount: StateFlow<Int> = _hitCount.asStateFlow()

    private val _scrollToTop = MutableStateFlow(false)
    val scrollToTop: StateFlow<Boolean> = _scrollToTop.asStateFlow()

    private val _feedbackFormUrl = MutableStateFlow<String?>(null)
    val feedbackFormUrl: StateFlow<String?> = _feedbackFormUrl.asStateFlow()

    /** The related searches of the last search, which the input screen offers too. */
    var lastRelatedSearchesSectionViewState = RelatedSearchesSectionViewState(RelatedSearchTextOnlyViewState())
        private set

    var imageBytes: ByteArray? = null
        private set

    /** The grid's columns, which the rows' shared layout follows. */
    var columns: Int = 2

    private var searchJob: Job? = null

    /** The search's start: the text it was opened with, searched once. */
    fun start(relatedSearchText: String?) {
        if (_searchResults.value == State.Idle && !relatedSearchText.isNullOrBlank()) sendAction(SetSearchText(relatedSearchText))
    }

    fun sendAction(action: SemanticSearchAction) {
        when (action) {
            is SetSearchText -> {
                _searchText.value = action.text
                search()
            }
            RetrySearch -> search()
            ClearImage -> {
                imageBytes = null
                search()
            }
            is GetFeedbackFormUrl -> viewModelScope.launch {
                _feedbackFormUrl.value = semanticSearchRepository.getFeedbackFormUrl(searchText.value, action.positiveFeedback)
            }
            is SemanticSearchAction.OnFilterButtonClicked -> {
                val info = action.appliedFilterButtonInfo
                if (info.clickType == AppliedFilterButtonInfo.Companion.ClickType.FILTER_REMOVE) {
                    filters.value = filters.value.mapNotNull { (filterId, values) ->
                        if (filterId != info.filterId) filterId to values
                        else (values - info.filterFacet.orEmpty()).takeIf { it.isNotEmpty() && info.filterFacet != null }?.let { filterId to it }
                    }.toMap()
                    search()
                }
            }
            // The screen's fragment opens the filter sheet (SemanticSearchFilterFragment) on this event.
            OpenFilters -> filterStateHandler.searchFilterController.event.send(SearchFilterEvent.ShowBottomSheet())
        }
    }

    /** The photo picked for the search (the screen's camera button): searched for once it is prepared; one that can't be read is dropped. */
    fun onImagePicked(uri: Uri) {
        viewModelScope.launch {
            imageBytes = prepareImageBytesForSearchUseCase(uri) ?: return@launch
            search()
        }
    }

    /** A tap on a related search in the input screen; the AI search's tracking (SemanticSearchTracking) tracks nothing yet. */
    fun onRelatedSearchClicked(event: SemanticSearchTrackingEvent) = Unit

    /** An example search tapped in the input screen's "how it works" sheet. */
    fun onFurtherInfoClicked(action: SemanticSearchAction) = sendAction(action)

    fun resetScrollToTop() {
        _scrollToTop.value = false
    }

    private fun search() {
        val text = searchText.value.trim()
        searchJob?.cancel()
        if (text.isEmpty() && imageBytes == null) {
            _hitCount.value = 0
            _searchResults.value = State.Empty()
            return
        }
        _searchMode.value = if (imageBytes != null) SearchMode.IMAGE else SearchMode.TEXT
        _searchResults.value = State.Loading
        searchJob = viewModelScope.launch {
            val model = getSemanticSearchResultsUseCase.execute(text, filters.value, null, imageBytes)
            _searchResults.value = when (model) {
                is SemanticSearchError -> State.Error(model.throwable)
                is SemanticSearchResultModel -> {
                    _hitCount.value = model.results.size
                    filterStateHandler.searchFilterController.state.updateHits(model.results.size)
                    model.filterMap?.let {
                        val filterInfo = FilterInfoHolder(it, emptyList(), SubMarketHolder(emptyList(), false))
                        filterStateHandler.searchFilterController.state.updateFilterResults(FilterResults.Success(text, filterInfo))
                    }
                    lastRelatedSearchesSectionViewState = semanticSearchResultViewStateMapper.mapRelatedSearches(text, model)
                    if (model.results.isEmpty()) {
                        State.Empty()
                    } else {
                        State.Success(semanticSearchResultViewStateMapper.mapItems(searchText.value, model, lastRelatedSearchesSectionViewState, columns))
                    }
                }
            }
            _scrollToTop.value = true
        }
    }

    override fun onCleared() {
        super.onCleared()
        scope.close()
    }
}
