package com.oblera.nmp.realestate.search.resultpage

import com.oblera.nmp.foundation.advertising.searchclassifier.Classification
import com.oblera.nmp.foundation.search.data.SearchResultData
import com.oblera.nmp.foundation.search.data.SearchResults
import com.oblera.nmp.foundation.search.ui.cell.Cell
import com.oblera.nmp.foundation.search.ui.cell.SearchQuestCell
import no.ralrizo.search.SearchKey
import no.ralrizo.search.quest.MetaData

/**
 * A page of real-estate results as RealEstateSearchAdapter lays it out: the promoted ad and the page's ads as cells,
 * with the banners and their places beside them (the adapter puts them between the ads).
 */
class RealEstateSearchResults(private val data: SearchResultData) : SearchResults {
    override val searchKey: SearchKey get() = data.result.metadata.searchkey
    override var classifications: List<Classification> = emptyList()
    override val metadata: MetaData get() = data.result.metadata

    override val cellList: MutableList<Cell> =
        (listOfNotNull(data.promotedResult?.searchEntry) + data.result.ads).map { SearchQuestCell(it, searchKey) }.toMutableList()

    override val resultNumber: Int get() = maxOf(data.result.metadata.resultSize, cellList.size)

    override val isMoreDataAvailable: Boolean get() = data.result.metadata.page.let { it.current < it.last }

    override val bannerCells: List<Cell> get() = data.bannerCells

    /** The banners' places are counted in results, whatever the columns. */
    override fun bannerIntervals(columns: Int): List<Int> =
        data.intervalList.mapIndexed { index, position -> position - (data.intervalList.getOrNull(index - 1) ?: 0) }

    override fun withUniqueCells(): SearchResults = apply {
        val unique = cellList.distinctBy { it.adId }
        cellList.clear()
        cellList.addAll(unique)
    }
}
