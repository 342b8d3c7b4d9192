package com.oblera.nmp.foundation.search.data

import com.oblera.nmp.foundation.advertising.searchclassifier.Classification
import com.oblera.nmp.foundation.search.ui.cell.Cell
import no.ralrizo.search.SearchKey
import no.ralrizo.search.quest.MetaData

/** The results a search page shows, as each vertical holds them; the classifications come later, from the query classifier. */
interface SearchResults {
    val searchKey: SearchKey
    var classifications: List<Classification>

    /** The result list's cells (the promoted ad, the ads and the banners); none where a vertical builds no cells. */
    val cellList: MutableList<Cell> get() = mutableListOf()

    fun size(): Int = cellList.size

    /** Whether the search has no page after the last one shown (the result list then ends with its max page cell). */
    val maxPageNumberReached: Boolean get() = false

    /** The search's answer as the service gives it (its title, hit count, paging and tracking); none where a vertical keeps none. */
    val metadata: MetaData? get() = null

    /** The feed of other listings shown after the last result (the recommerce shipped-items feed); none elsewhere. */
    val endOfSearchFeed: SearchResults? get() = null

    /** How many ads the search found in all. */
    val resultNumber: Int get() = metadata?.resultSizeInfo?.matchCount ?: size()

    val title: String? get() = metadata?.descriptions?.title

    val currentPage: Int get() = metadata?.page?.current ?: 1

    /** The parameter that asks for the page after this one. */
    val pagingParam: String get() = metadata?.page?.param ?: "page"

    val isMoreDataAvailable: Boolean get() = !maxPageNumberReached && metadata?.page?.let { it.current < it.last } == true

    /** The banners that go between the results, in [bannerIntervals]' order. */
    val bannerCells: List<Cell> get() = emptyList()

    /** How many results come before each banner of [bannerCells], counted from the one before, in [columns] columns. */
    fun bannerIntervals(columns: Int): List<Int> = emptyList()

    /** These results with each ad once (a later page may repeat an ad of an earlier one). */
    fun withUniqueCells(): SearchResults = this

    /** These results with the ads of [next], the page after them; a vertical that keeps no pages takes [next] alone. */
    fun mergeData(next: SearchResults): SearchResults = next

    /** Leaves the search's own ads in [cellList]: the promoted ad and the cells that show no ad go. */
    fun removePromotedAndAbnormalCells() {
        cellList.retainAll { it.adId != 0L }
    }
}
