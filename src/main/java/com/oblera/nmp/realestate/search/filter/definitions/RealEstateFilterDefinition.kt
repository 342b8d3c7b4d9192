package com.oblera.nmp.realestate.search.filter.definitions

import no.fenrivex.bottomsheetfilter.filters.FilterDefinition

/**
 * The real-estate search's filter definition: which sub market's filters ([subFilterType]) a search
 * key's bottom sheet shows.
 */
class RealEstateFilterDefinition(val subFilterType: RealEstateSubFilterType) : FilterDefinition() {

    /** The real-estate sub markets, one for each real-estate search key. */
    enum class RealEstateSubFilterType {
        HOMES,
        DEVELOPMENT,
        PLOT,
        LEISURE_SALE,
        LEISURE_SALE_ABROAD,
        LEISURE_PLOT,
        LETTING,
        LETTING_WANTED,
        BUSINESS_SALE,
        BUSINESS_LETTING,
        BUSINESS_PLOT,
        COMPANY_FOR_SALE,
    }
}
