package com.oblera.nmp.foundation.search.filters

import no.fenrivex.bottomsheetfilter.filters.models.SubMarketHolder
import no.ralrizo.search.commons.SearchKey

/** Gives a search's sub-markets to its filter sheet. */
interface SubMarketHandler {
    suspend fun getSubVerticals(searchKey: SearchKey): SubMarketHolder
}
