/*
 * Maps a search key to a real-estate filter definition by picking one RealEstateSubFilterType per
 * supported key and wrapping it in a new RealEstateFilterDefinition. Keys with no branch are
 * reported as a non-fatal exception and get an empty FilterDefinition back, so callers receive a
 * definition either way.
 */
package com.oblera.nmp.realestate.search.filter

import no.fenrivex.bottomsheetfilter.filters.FilterDefinitionFactory
import com.oblera.nmp.realestate.search.filter.definitions.RealEstateFilterDefinition
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.bottomsheetfilter.filters.FilterDefinition
import no.ralrizo.search.commons.SearchKey
import no.ralrizo.search.quest.SearchResult

class RealEstateFilterDefinitionFactory : FilterDefinitionFactory {
    override fun create(
        searchKey: SearchKey,
        searchResult: SearchResult,
    ): FilterDefinition {
        // Each call builds a fresh definition, and no state is shared between calls. Key names and
        // sub-filter types do not line up word for word: SEARCH_ID_REALESTATE_NEWBUILDINGS gives
        // DEVELOPMENT, SEARCH_ID_REALESTATE_ABROAD_HOMES gives LEISURE_SALE_ABROAD and
        // SEARCH_ID_COMMERCIAL_RENT gives BUSINESS_LETTING. When adding a key, check this table
        // rather than going by the names.
        return when (searchKey) {
            SearchKey.SEARCH_ID_REALESTATE_HOMES ->
                RealEstateFilterDefinition(RealEstateFilterDefinition.RealEstateSubFilterType.HOMES)

            SearchKey.SEARCH_ID_REALESTATE_NEWBUILDINGS ->
                RealEstateFilterDefinition(RealEstateFilterDefinition.RealEstateSubFilterType.DEVELOPMENT)

            SearchKey.SEARCH_ID_REALESTATE_PLOTS ->
                RealEstateFilterDefinition(RealEstateFilterDefinition.RealEstateSubFilterType.PLOT)

            SearchKey.SEARCH_ID_REALESTATE_LEISURE_SALE ->
                RealEstateFilterDefinition(RealEstateFilterDefinition.RealEstateSubFilterType.LEISURE_SALE)

            SearchKey.SEARCH_ID_REALESTATE_ABROAD_HOMES ->
                RealEstateFilterDefinition(RealEstateFilterDefinition.RealEstateSubFilterType.LEISURE_SALE_ABROAD)

            SearchKey.SEARCH_ID_REALESTATE_LEISURE_PLOTS ->
                RealEstateFilterDefinition(RealEstateFilterDefinition.RealEstateSubFilterType.LEISURE_PLOT)

            SearchKey.SEARCH_ID_REALESTATE_LETTINGS ->
                RealEstateFilterDefinition(RealEstateFilterDefinition.RealEstateSubFilterType.LETTING)

            SearchKey.SEARCH_ID_REALESTATE_LETTINGS_WANTED ->
                RealEstateFilterDefinition(RealEstateFilterDefinition.RealEstateSubFilterType.LETTING_WANTED)

            SearchKey.SEARCH_ID_COMMERCIAL_SALE ->
                RealEstateFilterDefinition(RealEstateFilterDefinition.RealEstateSubFilterType.BUSINESS_SALE)

            SearchKey.SEARCH_ID_COMMERCIAL_RENT ->
                RealEstateFilterDefinition(RealEstateFilterDefinition.RealEstateSubFilterType.BUSINESS_LETTING)

            SearchKey.SEARCH_ID_COMMERCIAL_PLOTS ->
                RealEstateFilterDefinition(RealEstateFilterDefinition.RealEstateSubFilterType.BUSINESS_PLOT)

            SearchKey.SEARCH_ID_COMPANY_SALE ->
                RealEstateFilterDefinition(RealEstateFilterDefinition.RealEstateSubFilterType.COMPANY_FOR_SALE)

            else -> {
                // The exception is reported rather than thrown, so a SearchKey with no branch here
                // gives the caller an empty definition instead of a crash. The message includes
                // the key so the unmatched value can be traced.
                AssertUtils.sendException(Throwable("No filter definition found for search key $searchKey"))
                FilterDefinition()
            }
        }
    }
}
