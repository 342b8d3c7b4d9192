package com.oblera.nmp.recommerce.search.semanticsearch.data.semanticsearch

import com.oblera.nmp.recommerce.search.semanticsearch.domain.models.RelatedSuggestionModel
import no.fenrivex.charcoal.controllers.filter.FilterMap

/** What an AI search gives: its results, or the error that stopped it (written from GetSemanticSearchResultsUseCaseImpl). */
sealed interface SemanticSearchModel

data class SemanticSearchError(val throwable: Throwable) : SemanticSearchModel

/**
 * The listings found, the related searches suggested for the query (null until they are fetched) and the filters that
 * narrow them (null when the answer gives none).
 */
data class SemanticSearchResultModel(
    val results: List<SemanticSearchResultItemModel>,
    val relatedSuggestion: RelatedSuggestionModel? = null,
    val filterMap: FilterMap? = null,
) : SemanticSearchModel
