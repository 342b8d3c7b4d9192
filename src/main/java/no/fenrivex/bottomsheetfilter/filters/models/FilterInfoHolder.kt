package no.fenrivex.bottomsheetfilter.filters.models

import no.fenrivex.charcoal.controllers.filter.FilterMap
import no.ralrizo.search.quest.filter.FilterItem

/** What the filter sheet shows for a search: its filters, its categories and its sub-markets. */
data class FilterInfoHolder(
    val filterMap: FilterMap,
    val categories: List<FilterItem>,
    val subMarkets: SubMarketHolder,
)
