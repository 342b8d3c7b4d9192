package com.oblera.nmp.mobility.search.mapper.cell

import com.oblera.nmp.foundation.search.ui.cell.SearchQuestCell
import com.oblera.nmp.foundation.search.ui.compose.Timestamp
import com.oblera.nmp.mobility.search.compose.MobilitySearchResultViewState
import com.oblera.nmp.mobility.search.ui.util.mapPriceType
import no.ralrizo.search.quest.resultitem.util.PriceMobility

/**
 * A vehicle result's view state from its search entry (its id, heading, place, price and time), for the vehicle
 * results and the search map's cards. It stands in for MobilitySearchQuestCellMapper, which maps the search-quest
 * library's boat and motor cells and stays out while those cells are missing.
 */
class ResultEntryCellMapper : SearchQuestCellMapper {
    override fun map(input: SearchQuestCell, isVatDeductibleFilterSelected: Boolean) = input.resultEntry.let { entry ->
        MobilitySearchResultViewState(
            adId = input.adId,
            title = entry.heading,
            priceType = PriceMobility(amount = entry.price).mapPriceType(amountExVat = null, isVatDeductibleFilterSelected = isVatDeductibleFilterSelected),
            mainSearchKey = input.searchKey,
            location = entry.location,
            timestamp = entry.timestamp?.let { Timestamp.TimestampLong(it) } ?: Timestamp.TimestampString(""),
        )
    }
}
