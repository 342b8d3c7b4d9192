package com.oblera.nmp.foundation.search.filters

import no.fenrivex.bottomsheetfilter.filters.models.FilterInfoHolder
import no.fenrivex.charcoal.controllers.filter.GeoFilter
import no.ralrizo.search.commons.SearchKey
import no.ralrizo.search.quest.SearchResult

/**
 * The result is nullable, so callers must handle getting no filter UI back, and should check it
 * before showing anything.
 */
interface SearchQuestFilterHandler {

    /**
     * Build the filter UI for a search.
     * @param searchKey Defines the market.
     * @param geoFilterConfig Defines the configuration for the geo filter component
     * @param treeSearchEnabled Defines if the geo-filter tree is enabled or disabled
     */
    suspend fun getFilterData(
        searchKey: SearchKey,
        searchResult: SearchResult,
        geoFilterConfig: GeoFilter.Config,
        treeSearchEnabled: Boolean = false
    ) : FilterInfoHolder?
}
