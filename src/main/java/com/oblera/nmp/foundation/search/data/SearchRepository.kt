package com.oblera.nmp.foundation.search.data

import com.oblera.nmp.foundation.advertising.banners.ui.BannerStyle
import com.oblera.nmp.foundation.advertising.domain.model.PlacementConfigModel
import com.oblera.nmp.foundation.advertising.domain.usecase.AdvertisingResultPlacementUseCase
import com.oblera.nmp.foundation.search.searchresults.BannerCell
import com.oblera.nmp.foundation.search.ui.cell.Cell
import com.oblera.nmp.productsalesdata.PolePositionPromotedAdService
import io.reactivex.Maybe
import io.reactivex.Single
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.rx2.rxMaybe
import no.fenrivex.android.track.EventCollector
import no.fenrivex.searchdata.SearchQuestService
import no.ralrizo.search.SearchKey
import no.ralrizo.search.quest.SearchResult
import no.ralrizo.search.quest.resultitem.ResultEntry

/** The ad that bought the top of the results. */
data class PromotedResult(val searchEntry: ResultEntry)

/** One page of a search with what the page shows around it: the promoted ad and the banner slots. */
data class SearchResultData(
    val result: SearchResult,
    val promotedResult: PromotedResult? = null,
    val bannerCells: List<Cell> = emptyList(),
    val intervalList: List<Int> = emptyList(),
    val bannerConfig: PlacementConfigModel? = null,
)

/** A search page's answer as the result pages take it. */
sealed class ServerResult {
    data class Success(val searchResults: SearchResults) : ServerResult()
    data object NoContent : ServerResult()
    data class Error(val throwable: Throwable) : ServerResult()
}

/**
 * The search page's data: a page of results from the search service, with, on the first page, the
 * pole-position ad (its showing counted through [eventCollector]) and the banner slots of the ad
 * config. The promoted ad and the banners are extras: when either fails the results still come.
 */
class SearchRepository internal constructor(
    private val searchQuestService: SearchQuestService,
    private val polePositionPromotedAdService: PolePositionPromotedAdService,
    private val advertisingResultPlacementUseCase: AdvertisingResultPlacementUseCase,
    private val eventCollector: EventCollector,
) {
    fun getSearchResults(
        searchKey: SearchKey,
        params: Map<String, List<String>>,
        bannerStyle: BannerStyle = BannerStyle.LIST,
    ): Maybe<SearchResultData> = rxMaybe {
        val result = searchQuestService.getSearchResults(searchKey, params).await()
        val promoted = polePositionPromotedAdService
            .getPromotedAd(searchKey.name, params.mapValues { it.value.joinToString(",") })
            .getOrNull()
        promoted?.ad?.let { promoted.impressionUrl?.let(eventCollector::track) }
        val config = advertisingResultPlacementUseCase.getConfig(searchKey.name, params).getOrNull()
        val slots = config?.getIntermingleCollection(result.ads.size)
        val positions = slots?.positions?.sorted().orEmpty()
        SearchResultData(
            result = result,
            promotedResult = promoted?.ad?.let(::PromotedResult),
            bannerCells = positions.mapNotNull { position ->
                slots?.getAdvertisingData(position)?.let { BannerCell(it, position, bannerStyle) }
            },
            intervalList = positions,
            bannerConfig = config,
        )
    }

    /** The page after [currentPage], asked for with the paging parameter of the last page; no promoted ad or banners. */
    fun getSearchResultsNextPage(
        currentPage: Int,
        pagingParam: String,
        searchKey: SearchKey,
        params: Map<String, List<String>>,
    ): Maybe<SearchResultData> = rxMaybe {
        val page = params + (pagingParam to listOf("${currentPage + 1}"))
        SearchResultData(result = searchQuestService.getSearchResults(searchKey, page).await())
    }

    /** The search's hits inside [bbox] grouped by place for a map at [zoom] (the result's heatmap). */
    fun getHeatmap(searchKey: SearchKey, params: Map<String, List<String>>, bbox: String, zoom: Int): Single<SearchResult> =
        searchQuestService.getSearchResults(searchKey, params + mapOf("bbox" to listOf(bbox), "zoom" to listOf("$zoom"), "heatmap" to listOf("true")))
}
