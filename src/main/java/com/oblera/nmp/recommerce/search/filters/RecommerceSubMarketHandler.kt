package com.oblera.nmp.recommerce.search.filters

import com.oblera.nmp.foundation.search.filters.SubMarketHandler
import no.fenrivex.bottomsheetfilter.filters.models.SubMarketHolder
import no.ralrizo.search.SearchKey

/** The recommerce search's sub-markets for its filter sheet: it has none, and the sheet shows no sub-market row. */
class RecommerceSubMarketHandler : SubMarketHandler {
    override suspend fun getSubVerticals(searchKey: SearchKey): SubMarketHolder = SubMarketHolder(emptyList(), shouldDisplay = false)
}
