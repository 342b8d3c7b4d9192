package com.oblera.nmp.realestate.search.container

import com.oblera.nmp.foundation.search.controller.SearchPageController
import com.oblera.nmp.foundation.search.resultpage.SearchResultPageContainerPresenter
import com.oblera.nmp.foundation.search.resultpage.SearchResultPageContainerState

/** The real estate result page container's presenter: the sort and display that go to the page, and the filter sheet's state. */
class RealEstateResultPageContainerPresenter(
    override val state: SearchResultPageContainerState,
    searchPageController: SearchPageController,
) : SearchResultPageContainerPresenter(searchPageController)
