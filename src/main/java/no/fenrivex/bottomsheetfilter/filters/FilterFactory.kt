/*
 * Turns a Quest search result into a FilterMap. A SearchQuestFilterFactory builds each filter, and
 * every Quest filter is routed by its kind. Range and radio button filters try the
 * definition-based builder first. Standard and link filters become list filters when no
 * listFilters definition exists or their name is listed. Otherwise they become multi-level
 * filters. parseFilterName maps Quest names to FilterName values.
 */
package no.fenrivex.bottomsheetfilter.filters

import android.content.Context

import no.fenrivex.androidutils.ui.toUpperCase
import no.fenrivex.charcoal.controllers.filter.FilterMap
import no.fenrivex.charcoal.controllers.filter.GeoFilter
import no.fenrivex.charcoal.controllers.filter.ListFilter
import no.fenrivex.charcoal.controllers.filter.MarketConfig
import no.fenrivex.charcoal.controllers.filter.MarketFilter
import no.fenrivex.charcoal.controllers.filter.MultiLevelFilter
import no.fenrivex.charcoal.controllers.filter.TextFilter
import no.ralrizo.search.quest.SearchResult
import no.ralrizo.search.quest.filter.FilterType
import no.ralrizo.search.quest.filter.MapRadiusFilter
import no.ralrizo.search.quest.filter.RadioButtonFilter
import no.ralrizo.search.quest.filter.RangeFilter

/**
 * Creates a FilterMap object based on Quest response and filter definitions.
 */
fun createFilterMapFrom(
    searchResult: SearchResult?,
    filterDefinition: FilterDefinition?,
    geoFilterConfig: GeoFilter.Config,
    subMarkets: List<MarketConfig>,
    context: Context
): FilterMap {

    val factory = SearchQuestFilterFactory(
        searchResult,
        filterDefinition,
        geoFilterConfig,
        context
    )

    // The text filter may be null.
    val textFilter: TextFilter? = factory.createTextFilter()
    val listFilterItems = mutableListOf<ListFilter>()
    // mapNotNull keeps only multi-level filters. List filters are collected into listFilterItems
    // as a side effect and yield null, so each lands in one list only. A null searchResult gives
    // empty lists.
    val multiLevelFilters: List<MultiLevelFilter> = searchResult?.filters?.mapNotNull { filter ->
        when (filter) {
            is RangeFilter ->
                factory.createRangeFilterFromFilterDefinition(filter)
                    ?: factory.createRangeFilter(filter)
            is RadioButtonFilter ->
                factory.createStepperFilterFromFilterDefinition(filter)
                    ?: factory.createStepperFilter(filter)
            is MapRadiusFilter ->
                factory.createGeoFilter()
            else -> {
                if (filter.type == FilterType.STANDARD_FILTER
                    || filter.type == FilterType.LINK_FILTER
                ) {
                    // Without a listFilters definition, every standard or link filter is treated
                    // as a list filter.
                    if (filterDefinition?.listFilters == null) {
                        listFilterItems += factory.createListFilter(filter)
                        null
                    } else {
                        val listFilterNames = filterDefinition.listFilters.orEmpty().map {
                            // Definition entries are compared by their string form against the
                            // Quest filter name.
                            it.toString()
                        }
                        if (filter.name in listFilterNames) {
                            listFilterItems += factory.createListFilter(filter)
                            null
                        } else {
                            factory.createMultiLevelFilterFrom(filter)
                        }
                    }
                } else {
                    // Filter types not matched above are dropped from the map.
                    null
                }
            }
        }
    }.orEmpty()

    // The sub-market filter comes only from subMarkets, whatever the search result holds.
    val subMarketFilter = MarketFilter(subMarkets)

    return FilterMap(
        textFilter,
        subMarketFilter,
        listFilterItems,
        multiLevelFilters
    )
}

/**
 * Accepts a name of a filter from Quest and returns a FilterName object, or null if the name is unknown.
 */
internal fun parseFilterName(filterName: String) = try {
    // The name is upper-cased before matching. Names with no FilterName constant throw, and the
    // throw is turned into null.
    FilterName.valueOf(filterName.toUpperCase())
} catch (e: IllegalArgumentException) {
    null
}
