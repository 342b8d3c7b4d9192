package com.oblera.nmp.foundation.search.resultpage

import com.oblera.nmp.foundation.search.controller.SearchContainerEvent
import com.oblera.nmp.foundation.search.controller.SearchPageController
import com.oblera.nmp.foundation.search.controller.SearchPageEvent
import com.oblera.nmp.foundation.search.ui.Display
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import no.fenrivex.android.util.addTo
import no.ralrizo.search.SearchKey
import no.ralrizo.search.quest.Sort

/** What a result page container shows of its search (written from the verticals' container views). */
open class SearchResultPageContainerState(var searchKey: SearchKey, var params: Map<String, List<String>>) {
    /** Whether the app's bottom bar shows under the page. */
    var showBottombar: Boolean = true

    /** Whether the filter sheet is open over the page. */
    var filterIsVisible: Boolean = false

    /** Whether the page shows its results on the map. */
    var isMap: Boolean = false

    /** The orders the search offers, and the keyword of the one that orders the results. */
    var sortOptions: List<Sort> = emptyList()
    var selectedSort: String? = null

    /** Whether the user is in the sorting experiment's challenger group, whose page has no view option buttons. */
    var isSortExperimentChallenger: Boolean = false
}

/**
 * The base of the verticals' result page container presenters (written from their container views): the
 * page's display (list or grid) and sort order, which go to the result page through the search's
 * [searchPageController], and the filter sheet's state. A search that the page loaded gives the
 * container its sort options ([onSearchSuccess]); the page's save-search taps open the container's save sheet.
 */
abstract class SearchResultPageContainerPresenter(val searchPageController: SearchPageController) {
    abstract val state: SearchResultPageContainerState

    val disposables = CompositeDisposable()

    /** The display that the view option buttons offer to switch from. */
    val toggleModeSubject: BehaviorSubject<Display> = BehaviorSubject.createDefault(Display.LIST)

    var view: SearchResultPageContainerView? = null
        private set

    fun takeView(view: SearchResultPageContainerView) {
        this.view = view
        searchPageController.event.searchContainerEvents
            .subscribe { event ->
                when (event) {
                    SearchContainerEvent.OnSearchSuccess -> {
                        onSearchSuccess()
                        // The tool bar and the view option buttons show the search's sort options.
                        view.onToolbar(view.finnToolbar)
                        toggleModeSubject.onNext(toggleModeSubject.value!!)
                    }
                    // The page asks to save its search: the save sheet opens with the search's name.
                    SearchContainerEvent.OpenSaveSearch -> view.openSaveNewSearchBottomSheet(searchTitle)
                    is SearchContainerEvent.OpenNewSaveSearch -> view.openSaveNewSearchBottomSheet(event.title)
                    else -> Unit
                }
            }
            .addTo(disposables)
    }

    fun dropView() {
        disposables.clear()
        view = null
    }

    /** The name of the search that the page shows (its results' title), which the save sheet offers; none where the vertical keeps no results. */
    protected open val searchTitle: String? get() = null

    /** Takes the sort options of the search that the page shows into [state], where the vertical keeps its results. */
    protected open fun onSearchSuccess() = Unit

    /** Orders the results by [value] of the sort parameter [parameter]: the page searches again. */
    fun sortOrder(parameter: String, value: String) {
        state.selectedSort = value
        searchPageController.event.send(SearchPageEvent.SortOrder(parameter, value))
    }

    /** Shows the results in the other display: a grid for a list, a list for a grid. */
    fun switchDisplayMode() {
        val display = if (toggleModeSubject.value == Display.GRID) Display.LIST else Display.GRID
        toggleModeSubject.onNext(display)
        searchPageController.event.send(SearchPageEvent.DisplayType(display))
    }

    fun closeBottomSheet() {
        state.filterIsVisible = false
        view?.let {
            it.autoShowBottomSheet()
            it.background.visibility = android.view.View.GONE
        }
    }
}
