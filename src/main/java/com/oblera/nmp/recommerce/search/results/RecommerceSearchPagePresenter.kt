package com.oblera.nmp.recommerce.search.results

import android.content.Context
import android.view.View
import com.oblera.nmp.foundation.search.actions.ajour.UpToDatePresenter
import com.oblera.nmp.foundation.search.actions.hint.SearchHintPresenter
import com.oblera.nmp.foundation.search.controller.SearchPageController
import com.oblera.nmp.foundation.search.controller.UpdateUrlsAndReloadSearch
import com.oblera.nmp.foundation.search.resultpage.ContentCardHandler
import com.oblera.nmp.foundation.search.resultpage.FeedbackHandler
import com.oblera.nmp.foundation.search.resultpage.LegalText
import com.oblera.nmp.foundation.search.resultpage.SearchResultPageContainerState
import com.oblera.nmp.foundation.search.resultpage.SearchResultPagePresenter
import com.oblera.nmp.foundation.search.ui.Display
import com.oblera.nmp.recommerce.search.container.state.RecommerceSearchResultStateContainer
import com.oblera.nmp.recommerce.search.navigation.RecommerceSearchScreens
import com.oblera.nmp.recommerce.search.quickcategoryfilter.QuickCategoryFilterHandler
import com.oblera.nmp.recommerce.search.semanticsearch.ui.compose.relatedsearches.mappers.RelatedSearchesEntryPointViewMapper
import com.oblera.nmp.recommerce.search.tracking.SearchResultTracking
import com.oblera.nmp.recommerce.search.ui.cell.RecommerceSearchResultViewStateMapper
import io.reactivex.Observable
import io.reactivex.Single
import no.fenrivex.android.navigation.navigator
import no.fenrivex.bottomsheetfilter.controller.SearchFilterController
import no.fenrivex.bottomsheetfilter.controller.SearchFilterEvent
import no.fenrivex.searchdata.SearchHintState
import no.fenrivex.searchutils.getColumns
import no.fenrivex.storage.UserPreferences
import no.ralrizo.search.SearchKey
import no.ralrizo.search.commons.Vertical

/** The search a recommerce result page shows. No saved search is behind it, so it has no up-to-date cell. */
class RecommerceSearchPageScreenState(val searchKey: SearchKey, var params: Map<String, List<String>>) {
    val positionOfUpToDateCell: Int? = null
}

/**
 * The recommerce result list's presenter (written from RecommerceSearchAdapter, which calls it): the page's search and
 * results, the handlers of the list's cells (feedback, content card, quick category filter, AI search entry points,
 * tooltips) and the list's taps: the legal header opens the legal text, the last page's button opens the filter to
 * change the search, the shipped-items feed opens that search, and a new display reloads the search.
 */
class RecommerceSearchPagePresenter(
    val state: RecommerceSearchPageScreenState,
    val containerState: SearchResultPageContainerState?,
    val searchResultStateContainer: RecommerceSearchResultStateContainer,
    val contentCardHandler: ContentCardHandler,
    val tooltipHandler: RecommerceTooltipHandler,
    val recommerceSearchResultViewStateMapper: RecommerceSearchResultViewStateMapper,
    val relatedSearchesEntryPointViewMapper: RelatedSearchesEntryPointViewMapper,
    val searchResultTracking: SearchResultTracking,
    val quickCategoryFilterHandler: QuickCategoryFilterHandler,
    val semanticSearchEntryPointHandler: SemanticSearchEntryPointHandler,
    val feedbackHandler: FeedbackHandler,
    userPreferences: UserPreferences,
    searchPageController: SearchPageController,
    searchFilterController: SearchFilterController?,
) : SearchResultPagePresenter(userPreferences, searchPageController, searchFilterController),
    SearchHintPresenter, UpToDatePresenter, LegalText {

    /** The page the presenter's results show in, while it is on screen. */
    var view: View? = null

    override val hasGridMode: Boolean = true

    override val marketSpecificDisplayPref: String = "recommerce_search_display"

    override fun requireContext(): Context = checkNotNull(view).context

    override fun saveState() = Unit

    /** The result grid's columns: one in a list, the marketplace's grid columns in a grid. */
    val displayColumns: Int get() = if (display == Display.LIST) 1 else getColumns(Vertical.BAP)

    override val searchHintState: Observable<SearchHintState> = Observable.just(SearchHintState.NOT_IN_USE)

    /** Loads the page's search again (after the display changed). */
    fun loadNewSearch() = searchPageController.state.updateSearchState(UpdateUrlsAndReloadSearch(state.params, state.searchKey))

    /** Whether the results end with the shipped-items feed: the search offers it and it holds listings. */
    fun shouldShowEndOfSearchFiksFerdigFeed(): Boolean {
        val results = searchResultStateContainer.results ?: return false
        return results.metadata?.actions?.any { it.id == "FIKS_FERDIG" } == true && !results.endOfSearchFeed?.cellList.isNullOrEmpty()
    }

    /** Opens the search of the items that ship, with this page's words and filters. */
    fun openEndOfSearchFeedFiksFerdigSearch() {
        val context = view?.context ?: return
        context.navigator.set(context, RecommerceSearchScreens.ShippingSearchList(state.searchKey, state.params))
    }

    override fun onLegalTextClicked() {
        val context = view?.context ?: return
        context.navigator.set(context, RecommerceSearchScreens.Legal)
    }

    /** The last page's button: the filter sheet opens to change the search. */
    override fun onChangeSearchClicked() {
        searchFilterController?.event?.send(SearchFilterEvent.ShowBottomSheet())
    }

    // The save-search hint is not in use, so its taps and the up-to-date cell's offer never come.
    override fun onSearchHintSave() = Unit

    override fun onSearchHintClose() = Unit

    override fun shouldShowNotificationText(): Single<Boolean> = Single.just(false)

    override fun openSaveSearchBottomSheet() = Unit
}
