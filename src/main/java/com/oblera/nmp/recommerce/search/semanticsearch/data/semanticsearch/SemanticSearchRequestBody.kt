package com.oblera.nmp.recommerce.search.semanticsearch.data.semanticsearch

/** An AI search: the text and the filters picked, as search parameters with their values. */
data class SemanticSearchRequestBody(
    val query: String,
    val filters: Map<String, List<String>>,
)
