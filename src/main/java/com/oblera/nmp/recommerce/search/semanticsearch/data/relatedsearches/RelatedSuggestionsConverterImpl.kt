/*
 * Turns network responses into domain suggestion models for related searches. The related-search
 * path switches on the response's suggestion type string and yields an image-backed model, a
 * text-only model, or BannerModel for any other or missing type. The items path maps each returned
 * document into an item card with a display price. Both paths copy the query into
 * completionTermUsed unchanged and replace null lists with empty ones.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.data.relatedsearches

import com.oblera.nmp.recommerce.search.semanticsearch.data.semanticsearch.SemanticSearchResultsResponse
import com.oblera.nmp.recommerce.search.semanticsearch.domain.models.BannerModel
import com.oblera.nmp.recommerce.search.semanticsearch.domain.models.RelatedItemModel
import com.oblera.nmp.recommerce.search.semanticsearch.domain.models.RelatedItemsSuggestionModel
import com.oblera.nmp.recommerce.search.semanticsearch.domain.models.RelatedSearchModel
import com.oblera.nmp.recommerce.search.semanticsearch.domain.models.RelatedSearchesSuggestionModel
import com.oblera.nmp.recommerce.search.semanticsearch.domain.models.RelatedSearchesTextModel
import com.oblera.nmp.recommerce.search.semanticsearch.domain.models.RelatedSuggestionModel
import no.fenrivex.formatting.currency.formatBrandCurrency

class RelatedSuggestionsConverterImpl : RelatedSuggestionsConverter {
    override fun convertToRelatedSuggestionModel(
        queryUsedForSuggestions: String,
        relatedSearchSuggestionsResponse: RelatedSearchSuggestionsResponse,
    ): RelatedSuggestionModel {
        // Type strings must match exactly, and a null type also falls to BannerModel.
        return when (relatedSearchSuggestionsResponse.suggestionType) {
            "text_search_terms_with_images" -> {
                RelatedSearchesSuggestionModel(
                    completionTermUsed = queryUsedForSuggestions,
                    suggestedSearches = relatedSearchSuggestionsResponse.searchTermSuggestions?.map {
                        // Every entry is kept, and a null term becomes an empty string, so the
                        // list is as long as the response's.
                        RelatedSearchModel(
                            it.searchTerm.orEmpty(),
                            it.searchResultImageUrls.orEmpty(),
                        )
                    }.orEmpty(),
                    aiGenerated = relatedSearchSuggestionsResponse.aiGenerated ?: false,
                )
            }

            "text_search_terms" -> {
                // Unlike the image variant, this branch drops suggestions with a null term, and a
                // null aiGenerated flag reads as false.
                RelatedSearchesTextModel(
                    completionTermUsed = queryUsedForSuggestions,
                    suggestedSearches = relatedSearchSuggestionsResponse.searchTermSuggestions?.mapNotNull { it.searchTerm }.orEmpty(),
                    aiGenerated = relatedSearchSuggestionsResponse.aiGenerated ?: false,
                )
            }

            else -> BannerModel
        }
    }

    override fun convertToRelatedItemsSuggestionModel(
        queryUsedForSuggestions: String,
        semanticSearchResponse: SemanticSearchResultsResponse,
    ): RelatedItemsSuggestionModel = RelatedItemsSuggestionModel(
        completionTermUsed = queryUsedForSuggestions,
        suggestedItems = semanticSearchResponse.docs?.map {
            // The amount is checked after toInt, and only a positive result is formatted. A
            // missing, zero or negative amount falls back to tradeType, so an amount of 0 with a
            // null tradeType gives an empty price string.
            RelatedItemModel(
                id = it.id,
                price = it.price?.amount?.takeIf { amount -> amount.toInt() > 0 }?.let { amount ->
                    formatBrandCurrency(amount)
                } ?: it.tradeType.orEmpty(),
                imageUrl = it.image?.url.orEmpty(),
                heading = it.heading.orEmpty(),
            )
        }.orEmpty(),
    )
}
