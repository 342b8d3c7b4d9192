package com.oblera.nmp.foundation.search.controller

import com.oblera.nmp.foundation.search.ui.Display
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import no.ralrizo.search.commons.SearchKey
import no.ralrizo.search.commons.Vertical

/** A new search for the result page: its parameters and search key, to be shown in the URL and loaded. */
data class UpdateUrlsAndReloadSearch(
    val params: Map<String, List<String>>,
    val searchKey: SearchKey,
)

/** What a result page tells its container (the host with the tool bar, the save-search flow and the last searches). */
sealed class SearchContainerEvent {
    data object OnSearchSuccess : SearchContainerEvent()

    data object OnSavedSearchSuccess : SearchContainerEvent()

    /** Save the search that is shown. */
    data object OpenSaveSearch : SearchContainerEvent()

    /** Save the search as a new one, named [title]. */
    data class OpenNewSaveSearch(val title: String?) : SearchContainerEvent()

    /** Add [query] to the last searches. */
    data class UpdateLastSearches(val query: String) : SearchContainerEvent()
}

/** What the container and the result list ask of the result page. */
sealed class SearchPageEvent {
    /** Show the results as [display]. */
    data class DisplayType(val display: Display) : SearchPageEvent()

    /** Sort by [value] of the sort parameter [parameter]. */
    data class SortOrder(val parameter: String, val value: String) : SearchPageEvent()

    /** Keep the page's state (the list's scroll position) before the page goes. */
    data object SaveState : SearchPageEvent()

    data object SaveSearchSuccess : SearchPageEvent()
}

/** Carries the events between a result page and its container. */
class SearchPageEventController {
    private val pageSubject = PublishSubject.create<SearchPageEvent>()
    private val containerSubject = PublishSubject.create<SearchContainerEvent>()

    val searchPageEvents: Observable<SearchPageEvent> get() = pageSubject
    val searchContainerEvents: Observable<SearchContainerEvent> get() = containerSubject

    fun send(event: SearchPageEvent) = pageSubject.onNext(event)

    fun send(event: SearchContainerEvent) = containerSubject.onNext(event)
}

/** The search that the result page shows; a new one reloads the page. Late subscribers get the current one. */
class SearchPageStateController {
    private val searchSubject = BehaviorSubject.create<UpdateUrlsAndReloadSearch>()

    val search: Observable<UpdateUrlsAndReloadSearch> get() = searchSubject

    /** The vertical of the search shown, as each search comes. */
    val vertical: Observable<Vertical> get() = searchSubject.map { it.searchKey.vertical }

    fun updateSearchState(search: UpdateUrlsAndReloadSearch) = searchSubject.onNext(search)
}

/** A result page's two channels, shared in a search's scope by the page and its container. */
class SearchPageController(
    stateController: SearchPageStateController,
    eventController: SearchPageEventController,
) {
    val state: SearchPageStateController = stateController
    val event: SearchPageEventController = eventController
}
