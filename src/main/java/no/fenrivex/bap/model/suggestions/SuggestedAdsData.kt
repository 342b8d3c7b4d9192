/*
 * Holds the entries, metadata, request parameters and categories of a suggested-ads search; a
 * secondary constructor copies entries and metadata from a SearchResult and defaults the other two
 * to empty.
 */
package no.fenrivex.bap.model.suggestions

import no.ralrizo.search.quest.MetaData
import no.ralrizo.search.quest.SearchResult
import no.ralrizo.search.quest.resultitem.ResultEntry

data class SuggestedAdsData(
    val resultEntries: List<ResultEntry>?,
    val params: Map<String, List<String>>,
    var metadata: MetaData,
    val categories: List<String>,
) {

    constructor(
        result: SearchResult,
        params: Map<String, List<String>> = emptyMap(),
        categories: List<String> = emptyList(),
    ) : this(
        resultEntries = result.ads,
        metadata = result.metadata,
        params = params,
        categories = categories,
    )
}
