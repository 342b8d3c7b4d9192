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

    /** How many ads the search found in all. */
    val resultNumber: Int get() = size()

    /** Whether the search has a page after the ones held. */
    val isMoreDataAvailable: Boolean get() = false

    /** Whether the held pages reach the last page that the search may page to. */
    val maxPageNumberReached: Boolean get() = false

    /** The banners that go between the results, in [bannerIntervals]' order. */
    val bannerCells: List<Cell> get() = emptyList()

    /** How many results come before each banner of [bannerCells], counted from the one before, in [columns] columns. */
    fun bannerIntervals(columns: Int): List<Int> = emptyList()

    /** These results with each ad once, as a list whose cells are told apart by their ads needs them. */
    fun withUniqueCells(): SearchResults = this

    /** Leaves the search's own ads in [cellList]: the promoted ad and the cells that show no ad go. */
    fun removePromotedAndAbnormalCells() {
        cellList.retainAll { it.adId != 0L }
    }
}
