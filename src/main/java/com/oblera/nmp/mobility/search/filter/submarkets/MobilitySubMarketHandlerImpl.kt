package com.oblera.nmp.mobility.search.filter.submarkets

import com.oblera.nmp.foundation.search.filters.SubMarketHandler
import no.fenrivex.bottomsheetfilter.filters.models.SubMarketHolder
import no.ralrizo.search.SearchKey

/** The vehicle search's sub-markets for its filter sheet: it has none, and the sheet shows no sub-market row. */
class MobilitySubMarketHandlerImpl : SubMarketHandler {
    override suspend fun getSubVerticals(searchKey: SearchKey): SubMarketHolder = SubMarketHolder(emptyList(), shouldDisplay = false)
}
