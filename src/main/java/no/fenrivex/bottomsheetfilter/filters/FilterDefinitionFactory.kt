package no.fenrivex.bottomsheetfilter.filters

import no.ralrizo.search.SearchKey
import no.ralrizo.search.quest.SearchResult

/**
 * The created definition's listFilters decide which Quest filters createFilterMapFrom turns into
 * list filters.
 */
interface FilterDefinitionFactory {

    /**
     * Creates a filter definition from a given [SearchResult] provided from Quest
     */
    fun create(searchKey: SearchKey, searchResult: SearchResult): FilterDefinition
}
