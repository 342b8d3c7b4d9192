package no.fenrivex.bottomsheetfilter.controller

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import no.fenrivex.bottomsheetfilter.filters.models.FilterResults
import no.fenrivex.charcoal.controllers.selection.FilterSelection

/** What a result page asks of the filter sheet. */
sealed class SearchFilterEvent {
    /** Open the filter sheet. */
    class ShowBottomSheet : SearchFilterEvent()
}

/** Carries the result page's events to the filter sheet. */
class SearchFilterEventController {
    private val subject = PublishSubject.create<SearchFilterEvent>()

    val events: Observable<SearchFilterEvent> get() = subject

    fun send(event: SearchFilterEvent) = subject.onNext(event)
}

/**
 * What the filter sheet shows of the current search: its hit count (null while it loads or failed), its filters,
 * and the selections applied to it; [retryFilters] emits true when the sheet asks for the filters again.
 */
class SearchFilterStateController {
    private val hitsState = MutableStateFlow<Int?>(null)
    private val filterResultsState = MutableStateFlow<FilterResults?>(null)
    private val filterSelectionState = MutableStateFlow<List<FilterSelection>>(emptyList())
    private val retrySubject = PublishSubject.create<Boolean>()

    val hits: StateFlow<Int?> get() = hitsState
    val filterResults: StateFlow<FilterResults?> get() = filterResultsState
    val filterSelection: StateFlow<List<FilterSelection>> get() = filterSelectionState
    val retryFilters: Observable<Boolean> get() = retrySubject

    fun updateHits(hits: Int?) {
        hitsState.value = hits
    }

    fun updateFilterResults(filterResults: FilterResults) {
        filterResultsState.value = filterResults
    }

    fun updateFilterSelection(selections: List<FilterSelection>) {
        filterSelectionState.value = selections
    }

    fun currentFilterSelection(): List<FilterSelection> = filterSelectionState.value

    fun requestFilters() = retrySubject.onNext(true)
}

/** The filter sheet's two channels, shared in a search's scope by its result page and its sheet. */
class SearchFilterController(
    eventController: SearchFilterEventController,
    stateController: SearchFilterStateController,
) {
    val event: SearchFilterEventController = eventController
    val state: SearchFilterStateController = stateController
}
