package com.oblera.nmp.foundation.search.filters

import android.content.Context
import no.fenrivex.bottomsheetfilter.filters.FilterDefinitionFactory
import no.fenrivex.bottomsheetfilter.filters.createFilterMapFrom
import no.fenrivex.bottomsheetfilter.filters.models.FilterInfoHolder
import no.fenrivex.charcoal.controllers.filter.GeoFilter
import no.ralrizo.search.commons.SearchKey
import no.ralrizo.search.quest.SearchResult

/**
 * A search's filter sheet from its result (written from the result pages' modules, which build it with the vertical's
 * sub-market handler and filter definition factory): the result's filters as the vertical's definition sets them, and
 * the market's sub-markets.
 */
class DefaultSearchQuestFilterHandler(
    private val subMarketHandler: SubMarketHandler,
    private val filterDefinitionFactory: FilterDefinitionFactory,
    private val context: Context,
) : SearchQuestFilterHandler {
    override suspend fun getFilterData(
        searchKey: SearchKey,
        searchResult: SearchResult,
        geoFilterConfig: GeoFilter.Config,
        treeSearchEnabled: Boolean,
    ): FilterInfoHolder {
        val subMarkets = subMarketHandler.getSubVerticals(searchKey)
        val filterDefinition = filterDefinitionFactory.create(searchKey, searchResult)
        val filterMap = createFilterMapFrom(searchResult, filterDefinition, geoFilterConfig, subMarkets.subMarketHolders, context)
        return FilterInfoHolder(filterMap, emptyList(), subMarkets)
    }
}
