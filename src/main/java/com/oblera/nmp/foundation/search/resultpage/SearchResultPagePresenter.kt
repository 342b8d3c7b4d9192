package com.oblera.nmp.foundation.search.resultpage

import android.content.Context
import com.oblera.nmp.foundation.search.controller.SearchPageController
import com.oblera.nmp.foundation.search.controller.SearchPageEvent
import com.oblera.nmp.foundation.search.ui.Display
import com.oblera.nmp.foundation.search.ui.cell.SearchQuestCell
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import no.fenrivex.android.track.pulseTrackerHelper
import no.fenrivex.bottomsheetfilter.controller.SearchFilterController
import no.fenrivex.searchdata.SearchHintState
import no.fenrivex.storage.UserPreferences
import no.ralrizo.search.SearchKey

/**
 * The base of the verticals' result page presenters (written from the job and vehicle pages): the
 * running search request, the page's subscriptions, the save-search hint's state and the display
 * (list or grid) that the user picked, kept per market in the user's preferences.
 */
abstract class SearchResultPagePresenter(
    val userPreferences: UserPreferences,
    val searchPageController: SearchPageController,
    protected val searchFilterController: SearchFilterController?,
) {
    protected val disposables = CompositeDisposable()

    /** The subscriptions to the search and page events, made again each time a view is taken. */
    protected val searchEventDisposables = CompositeDisposable()

    protected var searchResultDisposable: Disposable? = null

    protected var lastSearchTerm: String = ""

    protected val searchHintSubject: BehaviorSubject<SearchHintState> = BehaviorSubject.create()

    /** Whether the page can show its results in a grid. */
    abstract val hasGridMode: Boolean

    /** The preference key that keeps this market's display. */
    abstract val marketSpecificDisplayPref: String

    abstract fun requireContext(): Context

    /** Keeps what the view shows (its scroll position) in the page's state. */
    abstract fun saveState()

    /** The list, unless the page has a grid and the user picked it. */
    var display: Display
        get() {
            if (!hasGridMode) return Display.LIST
            val stored = userPreferences.getPref(marketSpecificDisplayPref)
            return Display.entries.firstOrNull { it.name == stored } ?: Display.LIST
        }
        set(value) = userPreferences.setPref(marketSpecificDisplayPref, value.name)

    /** The columns that the page's grid asked for last, null until it asks. */
    var requestedColumns: Int? = null
        private set

    /** The grid shows [currentColumns]; where the page asks for [requestedColumns] instead, the grid's next layout takes them. */
    open fun updateColumns(currentColumns: Int, requestedColumns: Int) {
        if (currentColumns != requestedColumns) this.requestedColumns = requestedColumns
    }

    fun handleDisplayType(event: SearchPageEvent.DisplayType) {
        display = event.display
    }

    fun cancelRequest() {
        searchResultDisposable?.dispose()
        searchResultDisposable = null
    }

    fun hasActiveRequests(): Boolean = searchResultDisposable?.isDisposed == false

    /** A result of the list was shown; a vertical that tracks its list views says so. */
    open fun onListItemView(cell: SearchQuestCell) {}

    /** The list's end (its last page reached) asks to change the search; a vertical whose page has a filter opens it. */
    open fun onChangeSearchClicked() {}

    /** Reports the page of [searchKey]'s results that the user sees, with the search service's [tracking] attributes. */
    fun trackViewSearchPages(context: Context, searchKey: SearchKey, tracking: Map<String, Any>?) {
        context.pulseTrackerHelper().trackAny(
            mapOf("@type" to "View", "object" to mapOf("@type" to "Listing", "searchKey" to searchKey.name) + tracking.orEmpty()),
        )
    }

    protected fun emitSearchHintStateChange(hintState: SearchHintState) = searchHintSubject.onNext(hintState)
}
