package com.oblera.nmp.foundation.search.data

import com.oblera.nmp.foundation.advertising.searchclassifier.Classification
import com.oblera.nmp.foundation.search.ui.cell.Cell
import no.ralrizo.search.SearchKey

/** The results a search page shows, as each vertical holds them; the classifications come later, from the query classifier. */
interface SearchResults {
    val searchKey: SearchKey
    var classifications: List<Classification>

    /** The result list's cells (the promoted ad, the ads and the banners); none where a vertical builds no cells. */
    val cellList: MutableList<Cell> get() = mutableListOf()

    fun size(): Int = cellList.size

    /** Leaves the search's own ads in [cellList]: the promoted ad and the cells that show no ad go. */
    fun removePromotedAndAbnormalCells() {
        cellList.retainAll { it.adId != 0L }
    }
}
