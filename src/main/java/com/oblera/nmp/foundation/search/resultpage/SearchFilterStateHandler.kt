package com.oblera.nmp.foundation.search.resultpage

import no.fenrivex.bottomsheetfilter.controller.FilterTagEventController
import no.fenrivex.bottomsheetfilter.controller.SearchFilterController
import no.fenrivex.bottomsheetfilter.state.FilteredResultState
import no.fenrivex.charcoal.controllers.selection.FilterSelections

/**
 * The filter state of a search that no result page holds (the AI search, a shop's items), which its filter sheet
 * ([SearchFilterFragment]) narrows: the sheet's controllers and selections, and the parameters its picks set. It is
 * no search-quest search; a search that a result page holds (the vehicle search's container) gives its own key and
 * parameters in a subclass.
 */
open class SearchFilterStateHandler(
    val searchFilterController: SearchFilterController,
    val filterTagEventController: FilterTagEventController,
    val filterSelections: FilterSelections,
) : FilteredResultState {
    private var params: Map<String, List<String>> = emptyMap()

    override fun getSearchKeyAsString(): String = ""

    override fun getFromSearchQuest(): Boolean = false

    override fun getParams(): Map<String, List<String>> = params

    override fun setParams(params: Map<String, List<String>>) {
        this.params = params
    }
}
