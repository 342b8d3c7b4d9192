package com.oblera.nmp.recommerce.search.semanticsearch.data.semanticsearch

import no.ralrizo.search.quest.filter.Filter

/**
 * The listings an AI search found and the filters that narrow them (written from RelatedSuggestionsConverterImpl and
 * SemanticSearchResponseConverterImpl, which read them).
 */
data class SemanticSearchResultsResponse(
    val docs: List<Doc>? = null,
    val filters: List<Filter>? = null,
) {
    data class Doc(
        val id: String = "",
        val heading: String? = null,
        val price: Price? = null,
        val tradeType: String? = null,
        val image: Image? = null,
        val location: String? = null,
        val flags: List<String>? = null,
        val labels: List<SemanticSearchResultItemModel.Label>? = null,
        val extras: List<SemanticSearchResultItemModel.Extra>? = null,
    )

    data class Price(val amount: Double? = null)

    data class Image(val url: String? = null, val height: Int? = null, val width: Int? = null)
}
