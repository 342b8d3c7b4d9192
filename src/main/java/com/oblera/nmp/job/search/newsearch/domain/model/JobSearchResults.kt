package com.oblera.nmp.job.search.newsearch.domain.model

import com.oblera.nmp.foundation.advertising.banners.model.AdvertisingData
import com.oblera.nmp.foundation.advertising.domain.model.PlacementConfigModel
import com.oblera.nmp.foundation.advertising.domain.model.PlacementType
import com.oblera.nmp.foundation.advertising.searchclassifier.Classification
import com.oblera.nmp.foundation.search.data.PromotedResult
import com.oblera.nmp.foundation.search.data.SearchResults
import com.oblera.nmp.foundation.search.searchresults.BannerCell
import com.oblera.nmp.foundation.search.ui.cell.Cell
import com.oblera.nmp.foundation.search.ui.cell.SearchQuestCell
import com.oblera.nmp.job.search.ui.cell.JobCell
import no.ralrizo.search.SearchKey
import no.ralrizo.search.quest.MetaData
import no.ralrizo.search.quest.SearchResult

/** The job ads of a job search, page after page, with the promoted ad and the banners of the first page. */
class JobSearchResults(
    val filterResult: SearchResult,
    val promotedResults: PromotedResult?,
    override val bannerCells: List<Cell>,
    val bannerConfig: PlacementConfigModel?,
    override var classifications: List<Classification> = emptyList(),
) : SearchResults {
    override val searchKey: SearchKey get() = filterResult.metadata.searchkey

    override val metadata: MetaData? get() = filterResult.metadata

    /** The parameter that asks for the page after this one. */
    override val pagingParam: String get() = filterResult.metadata.page.param

    /** Set once the service has no page after these results (the legacy result page's end). */
    override var maxPageNumberReached: Boolean = false

    /** The cells of the legacy result list: each ad as a job cell, which it draws as a job ad. */
    override val cellList: MutableList<Cell> by lazy {
        cells.map { if (it is SearchQuestCell) JobCell(it.resultEntry, it.searchKey) else it }.toMutableList()
    }

    /** The audience banner of the search, which the page reports as seen. */
    val bannerAudienceTrackingData: AdvertisingData?
        get() = bannerConfig?.getPlacements(PlacementType.AUDIENCE)?.firstOrNull()

    /** The promoted ad first, then the ads of the pages, with the banners at their positions. */
    val cells: List<Cell>
        get() {
            val ads = (listOfNotNull(promotedResults?.searchEntry) + filterResult.ads).map { SearchQuestCell(it, searchKey) }
            return bannerCells.filterIsInstance<BannerCell>().sortedBy { it.position }.fold(ads.toMutableList<Cell>()) { list, banner ->
                list.apply { add(banner.position.coerceIn(0, size), banner) }
            }
        }

    /** These results with the ads of [next], a later page, after them. */
    fun mergeData(next: JobSearchResults): JobSearchResults = JobSearchResults(
        filterResult = next.filterResult.copy(ads = filterResult.ads + next.filterResult.ads),
        promotedResults = promotedResults,
        bannerCells = bannerCells,
        bannerConfig = bannerConfig,
        classifications = classifications,
    )

    override fun mergeData(next: SearchResults): SearchResults = if (next is JobSearchResults) mergeData(next) else next

    companion object {
        fun from(
            searchResults: SearchResult,
            promotedResults: PromotedResult?,
            bannerCells: List<Cell>,
            bannerConfig: PlacementConfigModel?,
        ) = JobSearchResults(searchResults, promotedResults, bannerCells, bannerConfig)
    }
}

/** The audience banner of the search, which the page reports as seen. */
fun JobSearchResults.getBannerAudienceTrackingData(): AdvertisingData? = bannerAudienceTrackingData
