package com.oblera.nmp.mobility.search

import com.oblera.nmp.foundation.advertising.domain.model.PlacementConfigModel
import com.oblera.nmp.foundation.advertising.searchclassifier.Classification
import com.oblera.nmp.foundation.search.data.PromotedResult
import com.oblera.nmp.foundation.search.data.SearchResults
import com.oblera.nmp.foundation.search.ui.cell.Cell
import com.oblera.nmp.mobility.search.ui.cell.mobilityCell
import no.ralrizo.search.SearchKey
import no.ralrizo.search.quest.SearchResult

/** A page of vehicle results as the mobility search page holds it: the search's answer with its promoted ad and banner slots. */
class MobilitySearchResultsImpl(
    val result: SearchResult,
    val promotedResult: PromotedResult?,
    override val bannerCells: List<Cell>,
    val intervalList: List<Int>,
    val bannerConfig: PlacementConfigModel? = null,
    /** The banners above the results (the action helper puts the save-search footer after them). */
    val topBannerCells: List<Cell> = emptyList(),
) : SearchResults {
    override val searchKey: SearchKey get() = result.metadata.searchkey
    override var classifications: List<Classification> = emptyList()

    /** Set when the search answers a further page with no content, so that paging stops. */
    override var maxPageNumberReached: Boolean = false

    /** The page's vehicles, a cell each of their kind (the result list and the search map's cards read them). */
    override val cellList: MutableList<Cell> by lazy { result.ads.mapTo(mutableListOf()) { ad -> mobilityCell(ad, searchKey, result.docs?.firstOrNull { it.id == ad.id }) } }
}
