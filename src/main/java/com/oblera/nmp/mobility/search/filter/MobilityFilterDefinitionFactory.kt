package com.oblera.nmp.mobility.search.filter

import no.fenrivex.bottomsheetfilter.filters.FilterDefinition
import no.fenrivex.bottomsheetfilter.filters.FilterDefinitionFactory
import no.ralrizo.search.SearchKey
import no.ralrizo.search.quest.SearchResult

/** The vehicle search's filter settings: its filters show as the search gives them, with no steppers or ranges of its own. */
class MobilityFilterDefinitionFactory : FilterDefinitionFactory {
    override fun create(searchKey: SearchKey, searchResult: SearchResult): FilterDefinition = FilterDefinition()
}
