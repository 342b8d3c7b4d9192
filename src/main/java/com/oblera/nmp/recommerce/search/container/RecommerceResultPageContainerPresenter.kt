package com.oblera.nmp.recommerce.search.container

import com.oblera.nmp.foundation.search.controller.SearchPageController
import com.oblera.nmp.foundation.search.resultpage.SearchResultPageContainerPresenter
import com.oblera.nmp.foundation.search.resultpage.SearchResultPageContainerState
import com.oblera.nmp.recommerce.search.results.RecommerceTooltipHandler

/** The recommerce result page container's presenter: the sort and display that go to the page, the filter sheet's state and the page's tooltips. */
class RecommerceResultPageContainerPresenter(
    override val state: SearchResultPageContainerState,
    val tooltipHandler: RecommerceTooltipHandler,
    searchPageController: SearchPageController,
) : SearchResultPageContainerPresenter(searchPageController)
