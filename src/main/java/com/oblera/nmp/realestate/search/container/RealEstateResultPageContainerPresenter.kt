package com.oblera.nmp.realestate.search.container

import com.oblera.nmp.foundation.search.controller.SearchPageController
import com.oblera.nmp.foundation.search.resultpage.SearchResultPageContainerPresenter
import com.oblera.nmp.foundation.search.resultpage.SearchResultPageContainerState
import com.oblera.nmp.realestate.search.resultpage.RealEstateSearchResultStateContainer
import no.fenrivex.bottomsheetfilter.domain.usecases.SaveSearchHistoryUseCase

/**
 * The real estate result page container's presenter: the sort and display that go to the page, and the filter sheet's
 * state. A search that the page loaded is kept in the search history ([saveSearchHistoryUseCase]); the save sheet
 * offers the results' title as the search's name.
 */
class RealEstateResultPageContainerPresenter(
    override val state: SearchResultPageContainerState,
    private val searchResultStateContainer: RealEstateSearchResultStateContainer,
    searchPageController: SearchPageController,
    private val saveSearchHistoryUseCase: SaveSearchHistoryUseCase,
) : SearchResultPageContainerPresenter(searchPageController) {

    override val searchTitle: String? get() = searchResultStateContainer.results?.title

    override fun onSearchSuccess() {
        if (searchResultStateContainer.results != null) saveSearchHistoryUseCase(state.searchKey, state.params)
    }
}
