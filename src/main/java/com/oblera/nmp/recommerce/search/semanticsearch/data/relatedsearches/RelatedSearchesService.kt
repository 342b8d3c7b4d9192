package com.oblera.nmp.recommerce.search.semanticsearch.data.relatedsearches

import arrow.core.Either
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/** The gateway's searches related to a query (written from GetSemanticSearchResultsUseCaseImpl, its caller). */
interface RelatedSearchesService {
    @POST("related-searches")
    @Headers("FINN-GW-Service: RECOMMERCE-SEMANTIC-SEARCH")
    suspend fun getRelatedSearches(@Body body: RelatedSearchesBody): Either<Throwable, RelatedSearchSuggestionsResponse>
}

/** The query, and where it is asked from (a RelatedSearchContext's requestValue). */
data class RelatedSearchesBody(
    val context: String,
    val query: String,
)

/** The suggestions: their type ("text_search_terms_with_images", "text_search_terms", else a banner) and terms. */
data class RelatedSearchSuggestionsResponse(
    val suggestionType: String? = null,
    val searchTermSuggestions: List<SearchTermSuggestion>? = null,
    val aiGenerated: Boolean? = null,
) {
    data class SearchTermSuggestion(
        val searchTerm: String? = null,
        val searchResultImageUrls: List<String>? = null,
    )
}
