package com.oblera.nmp.recommerce.search

import com.oblera.nmp.foundation.advertising.searchclassifier.Classification
import com.oblera.nmp.foundation.search.data.PromotedResult
import com.oblera.nmp.foundation.search.data.SearchResults
import com.oblera.nmp.foundation.search.searchresults.BannerCell
import com.oblera.nmp.foundation.search.ui.cell.Cell
import com.oblera.nmp.foundation.search.ui.cell.SearchQuestCell
import com.oblera.nmp.recommerce.search.refurbishedelectronics.RefurbishedElectronicsResponse
import com.oblera.nmp.recommerce.search.semanticsearch.data.semanticsearch.SemanticSearchModel
import no.ralrizo.search.SearchKey
import no.ralrizo.search.quest.MetaData
import no.ralrizo.search.quest.SearchResult

/**
 * A page of marketplace results as the recommerce result page holds it (written from GetSearchNextPageUseCaseImpl,
 * which builds it, and the result page's view and adapter, which read it): the search's answer with its promoted
 * ad, the banners above and between the results, the refurbished electronics feed and the AI search's results.
 */
class RecommerceSearchResultsImpl(
    val searchResults: SearchResult,
    val promotedResult: PromotedResult?,
    val topBannerCells: List<Cell>?,
    val electronicsResponse: RefurbishedElectronicsResponse?,
    override val bannerCells: List<Cell>,
    val intervalList: List<Int>,
    val semanticSearch: SemanticSearchModel?,
) : SearchResults {
    override val searchKey: SearchKey get() = searchResults.metadata.searchkey
    override var classifications: List<Classification> = emptyList()

    /** The search's answer: its hit count and paging (the page's list asks for the next page while there is one). */
    override val metadata: MetaData get() = searchResults.metadata

    /** The promoted ad first, then the page's ads, with the banners at their positions. */
    override val cellList: MutableList<Cell> by lazy {
        val ads = (listOfNotNull(promotedResult?.searchEntry) + searchResults.ads).map { SearchQuestCell(it, searchKey) }
        bannerCells.filterIsInstance<BannerCell>().sortedBy { it.position }.fold(ads.toMutableList<Cell>()) { list, banner ->
            list.apply { add(banner.position.coerceIn(0, size), banner) }
        }
    }

    /** These results with the ads of [next], the page after them, and its paging. */
    override fun mergeData(next: SearchResults): SearchResults {
        val page = (next as? RecommerceSearchResultsImpl)?.searchResults ?: return next
        return RecommerceSearchResultsImpl(
            page.copy(ads = searchResults.ads + page.ads), promotedResult, topBannerCells, electronicsResponse, bannerCells, intervalList, semanticSearch,
        )
    }

    override fun removePromotedAndAbnormalCells() {
        cellList.retainAll { it is SearchQuestCell && it.resultEntry !== promotedResult?.searchEntry }
    }
}
