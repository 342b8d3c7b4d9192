package com.oblera.nmp.recommerce.search.semanticsearch.data.semanticsearch

/**
 * One listing of an AI search's results (written from RecommerceSearchResultViewStateMapper, which
 * maps it to a result cell).
 */
data class SemanticSearchResultItemModel(
    val id: String,
    val heading: String,
    val priceInfo: String,
    val imageUrl: String? = null,
    val imageHeight: Int? = null,
    val imageWidth: Int? = null,
    val flags: List<String>? = null,
    val labels: List<Label>? = null,
    val location: String? = null,
    val extras: List<Extra>? = null,
) {
    data class Label(val id: String, val type: String, val text: String?)

    data class Extra(val id: String, val label: String?, val values: List<String>?)
}
