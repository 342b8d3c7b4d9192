package com.oblera.nmp.realestate.search.resultpage

import android.view.View
import com.oblera.nmp.foundation.search.actions.ajour.UpToDatePresenter
import com.oblera.nmp.foundation.search.actions.hint.SearchHintPresenter
import com.oblera.nmp.foundation.search.data.SearchResults
import com.oblera.nmp.foundation.search.resultpage.ContentCardHandler
import com.oblera.nmp.foundation.search.resultpage.FeedbackHandler
import com.oblera.nmp.foundation.search.resultpage.LegalText
import com.oblera.nmp.foundation.search.ui.cell.SearchQuestCell
import com.oblera.nmp.realestate.search.navigation.RealEstateSearchScreens
import io.reactivex.Observable
import io.reactivex.Single
import no.fenrivex.android.navigation.navigator
import no.fenrivex.searchdata.SearchHintState
import no.ralrizo.search.SearchKey

/** The search that a real-estate result page shows. No saved search is behind it, so it has no up-to-date cell. */
class RealEstateSearchPageState(val searchKey: SearchKey) {
    fun getPositionOfUpToDateCell(): Int? = null
}

/** The results that a real-estate result page holds. */
class RealEstateSearchResultStateContainer {
    var results: SearchResults? = null
}

/**
 * The real-estate result list's presenter (written from RealEstateSearchAdapter, which calls it): the page's search
 * and results, the feedback and content-card cells' handlers, and the list's taps: the legal header opens the legal
 * text, and the last page's button goes back to change the search. The page offers no save-search hint.
 */
class RealEstateSearchPagePresenter(
    val state: RealEstateSearchPageState,
    val feedbackHandler: FeedbackHandler,
    val contentCardHandler: ContentCardHandler,
) : SearchHintPresenter, UpToDatePresenter, LegalText {
    val searchResultStateContainer = RealEstateSearchResultStateContainer()

    /** The list the presenter's results show in, while it is on screen. */
    var view: View? = null

    override val searchHintState: Observable<SearchHintState> = Observable.just(SearchHintState.NOT_IN_USE)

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

    // The save-search hint is not in use, so its taps and the up-to-date cell's offer never come.
    fun onSaveSearchClicked() = Unit

    override fun onSearchHintSave() = Unit

    override fun onSearchHintClose() = Unit

    override fun shouldShowNotificationText(): Single<Boolean> = Single.just(false)

    override fun openSaveSearchBottomSheet() = Unit
}
