package com.oblera.nmp.realestate.search.resultpage

import android.view.View
import com.oblera.nmp.foundation.search.actions.ajour.UpToDatePresenter
import com.oblera.nmp.foundation.search.actions.hint.SearchHintPresenter
import com.oblera.nmp.foundation.search.controller.SearchContainerEvent
import com.oblera.nmp.foundation.search.controller.SearchPageController
import com.oblera.nmp.foundation.search.data.SearchResults
import com.oblera.nmp.foundation.search.resultpage.ContentCardHandler
import com.oblera.nmp.foundation.search.resultpage.FeedbackHandler
import com.oblera.nmp.foundation.search.resultpage.LegalText
import com.oblera.nmp.foundation.search.resultpage.SavedSearchHandler
import com.oblera.nmp.foundation.search.ui.cell.SearchQuestCell
import com.oblera.nmp.realestate.search.navigation.RealEstateSearchScreens
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import no.fenrivex.android.navigation.navigator
import no.fenrivex.searchdata.SearchHintState
import no.fenrivex.searchdata.lastsearches.SearchHistoryCache
import no.ralrizo.search.SearchKey

/** The search that a real-estate result page shows, and its save-search hint. No saved search is behind it, so it has no up-to-date cell. */
class RealEstateSearchPageState(val searchKey: SearchKey, val params: Map<String, List<String>>, var searchHintState: SearchHintState) {
    fun getPositionOfUpToDateCell(): Int? = null
}

/** The results that a real-estate result page holds. */
class RealEstateSearchResultStateContainer {
    var results: SearchResults? = null
}

/**
 * The real-estate result list's presenter (written from RealEstateSearchAdapter, which calls it): the page's search
 * and results, the feedback and content-card cells' handlers, and the list's taps: the legal header opens the legal
 * text, and the last page's button goes back to change the search. A search that the user made before offers the hint
 * to save it (as the vehicle page's rule has it), whose Save opens the container's save sheet.
 */
class RealEstateSearchPagePresenter(
    val state: RealEstateSearchPageState,
    val feedbackHandler: FeedbackHandler,
    val contentCardHandler: ContentCardHandler,
    private val savedSearchHandler: SavedSearchHandler,
    private val searchHistoryCache: SearchHistoryCache,
    private val searchPageController: SearchPageController,
) : SearchHintPresenter, UpToDatePresenter, LegalText {
    val searchResultStateContainer = RealEstateSearchResultStateContainer()

    /** The list the presenter's results show in, while it is on screen. */
    var view: View? = null

    private val searchHintSubject = BehaviorSubject.create<SearchHintState>()
    override val searchHintState: Observable<SearchHintState> get() = searchHintSubject

    /** Takes the search's results: the first ones offer the hint where the search is historic; the container then hears of them. */
    fun onSearchSuccess(results: SearchResults?) {
        if (searchResultStateContainer.results == null && state.searchHintState != SearchHintState.NOT_IN_USE) {
            val historicSearch = searchHistoryCache.isHistoricSearch(state.searchKey.toString(), state.params)
            savedSearchHandler.enableSearchHint(null, results, historicSearch)
                .subscribe { show -> setSearchHintState(if (show) SearchHintState.VISIBLE else SearchHintState.GONE) }
        }
        searchResultStateContainer.results = results
        searchPageController.event.send(SearchContainerEvent.OnSearchSuccess)
    }

    private fun setSearchHintState(hintState: SearchHintState) {
        state.searchHintState = hintState
        searchHintSubject.onNext(hintState)
    }

    /** The page is never shown as a side bar beside another one. */
    fun isSideBar(): Boolean = false

    /** The list's views of an ad are not tracked: the real-estate search's tracking is not in the tree. */
    fun onListItemView(cell: SearchQuestCell) = Unit

    override fun onLegalTextClicked() {
        val context = view?.context ?: return
        context.navigator.set(context, RealEstateSearchScreens.Legal)
    }

    fun onChangeSearchClicked() {
        val context = view?.context ?: return
        context.navigator.goBack(context)
    }

    fun onSaveSearchClicked() = searchPageController.event.send(SearchContainerEvent.OpenSaveSearch)

    override fun onSearchHintSave() {
        if (searchResultStateContainer.results != null) {
            onSaveSearchClicked()
            setSearchHintState(SearchHintState.GONE)
        }
    }

    override fun onSearchHintClose() = setSearchHintState(SearchHintState.GONE)

    // No saved search is behind the page, so the up-to-date cell never shows.
    override fun shouldShowNotificationText(): Single<Boolean> = Single.just(false)

    override fun openSaveSearchBottomSheet() = Unit
}
