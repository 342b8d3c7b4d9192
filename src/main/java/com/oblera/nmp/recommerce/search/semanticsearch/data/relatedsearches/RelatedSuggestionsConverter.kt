/*
 * Declares the two conversions that turn related-search and semantic-search responses into domain
 * suggestion models, each tagged with the query that produced it.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.data.relatedsearches

import com.oblera.nmp.recommerce.search.semanticsearch.data.semanticsearch.SemanticSearchResultsResponse
import com.oblera.nmp.recommerce.search.semanticsearch.domain.models.RelatedItemsSuggestionModel
import com.oblera.nmp.recommerce.search.semanticsearch.domain.models.RelatedSuggestionModel

interface RelatedSuggestionsConverter {
    /**
     * Chooses the model from the response contents; callers may leave out the query, which then
     * defaults to an empty string.
     */
    fun convertToRelatedSuggestionModel(
        queryUsedForSuggestions: String = "",
        relatedSearchSuggestionsResponse: RelatedSearchSuggestionsResponse,
    ): RelatedSuggestionModel

    fun convertToRelatedItemsSuggestionModel(
        queryUsedForSuggestions: String,
        semanticSearchResponse: SemanticSearchResultsResponse,
    ): RelatedItemsSuggestionModel
}
