package com.oblera.nmp.recommerce.search.semanticsearch.domain.models

/**
 * What is suggested beside a query's results (written from RelatedSuggestionsConverterImpl and
 * GetSemanticSearchResultsUseCaseImpl): related searches with images or as text, related items, the banner, or
 * nothing when the lookup failed.
 */
sealed interface RelatedSuggestionModel

data object ErrorModel : RelatedSuggestionModel

data object BannerModel : RelatedSuggestionModel

data class RelatedSearchesSuggestionModel(
    val completionTermUsed: String,
    val suggestedSearches: List<RelatedSearchModel>,
    val aiGenerated: Boolean,
) : RelatedSuggestionModel

data class RelatedSearchModel(
    val searchTerm: String,
    val imageUrls: List<String>,
)

data class RelatedSearchesTextModel(
    val completionTermUsed: String,
    val suggestedSearches: List<String>,
    val aiGenerated: Boolean,
) : RelatedSuggestionModel

data class RelatedItemsSuggestionModel(
    val completionTermUsed: String,
    val suggestedItems: List<RelatedItemModel>,
) : RelatedSuggestionModel

data class RelatedItemModel(
    val id: String,
    val price: String,
    val imageUrl: String,
    val heading: String,
)
