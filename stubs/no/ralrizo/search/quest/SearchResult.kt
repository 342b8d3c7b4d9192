/*
 * Stand-in for the search-quest client library's result model (see SearchQuestClient): the members
 * the app reads.
 */
package no.ralrizo.search.quest

import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import java.util.UUID
import no.ralrizo.search.SearchKey
import no.ralrizo.search.Vertical
import no.ralrizo.search.quest.filter.Filter
import no.ralrizo.search.quest.map.Heatmap
import no.ralrizo.search.quest.resultitem.MotorResultEntry
import no.ralrizo.search.quest.resultitem.ResultDoc
import no.ralrizo.search.quest.resultitem.ResultEntry

/** One page of a search: its ads, the filters with their hit counts, and what the search was. */
data class SearchResult(
    val ads: List<ResultEntry> = emptyList(),
    val filters: List<Filter> = emptyList(),
    val metadata: MetaData,
    val smartPicks: List<ResultEntry>? = null,
    /** The free-text filter ("q") of the search, when it has one. */
    val queryFilter: Filter? = null,
    /** The hits grouped by place, when the search asked for them (the search map's "heatmap" parameter). */
    val heatmap: Heatmap? = null,
    /** A vehicle search's ads as the vehicle entries they are (price, facts and flags), beside [ads]; the app may complete them. */
    @JsonDeserialize(contentAs = MotorResultEntry::class)
    val docs: List<ResultDoc>? = null,
    /** The orders the search offers (its "sort" parameter's values). */
    val sorts: List<Sort> = emptyList(),
)

data class MetaData(
    val valueSuggestions: Map<String, List<String>> = emptyMap(),
    val searchkey: SearchKey,
    val listOfOriginalFilters: List<String> = emptyList(),
    val listOfOriginalFiltersSize: Int = 0,
    val resultSetKey: Int = 0,
    val resultSize: Int = 0,
    val queryTime: Long = 0L,
    val resultSizeInfo: ResultSize = ResultSize(0, 0),
    val page: PagingInfo = PagingInfo("", 0, 0),
    val url: String = "",
    val isExceedingSlow: Boolean = false,
    val searchmode: String = "",
    val vertical: Vertical = searchkey.vertical,
    val withoutSimilarSearchTitle: String = "",
    val withoutSimilarSearchDescription: String = "",
    val descriptions: Descriptions? = null,
    val syncKey: UUID = UUID.randomUUID(),
    val timeGenerated: Long = System.currentTimeMillis(),
    /** The attributes that the tracker reports with the result list. */
    val tracking: Map<String, Any>? = null,
    /** The parameters the search was made with. */
    val params: Map<String, List<String>> = emptyMap(),
    /** The extra sections the search offers with its results (e.g. "FIKS_FERDIG", the shipped-items feed). */
    val actions: List<SearchAction> = emptyList(),
)

/** An extra section that a search offers with its results. */
data class SearchAction(val id: String)

/** How many ads match the search in all. */
data class ResultSize(val matchCount: Int, val groupCount: Int)

/** Where the page stands: the parameter that asks for the next page, this page and the last one. */
data class PagingInfo(val param: String, val current: Int, val last: Int)

data class Descriptions(val title: String, val searchKey: String, val vertical: String)
