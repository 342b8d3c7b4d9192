package com.oblera.nmp.mobility.search.filter

import no.fenrivex.bottomsheetfilter.filters.FilterSearchFieldProvider
import no.fenrivex.charcoal.controllers.filter.TreeFilter

/** The vehicle filter sheet's search field: a tree filter (makes, models) offers it from [SEARCH_FIELD_CHOICE_COUNT] choices. */
class MobilityFilterSearchFieldProvider : FilterSearchFieldProvider {
    override fun shouldShowSearchField(filter: TreeFilter): Boolean = filter.size() >= SEARCH_FIELD_CHOICE_COUNT

    private companion object {
        const val SEARCH_FIELD_CHOICE_COUNT = 20
    }
}
