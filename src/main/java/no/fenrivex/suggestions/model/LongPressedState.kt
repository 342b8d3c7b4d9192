package no.fenrivex.suggestions.model

import no.fenrivex.suggestions.model.recommendations.RecommendationItem
import no.fenrivex.suggestions.model.suggestions.LongPressedAdItem

/** The similar-items page: loading, failed, or the long-pressed ad with the recommendations like it. */
sealed class LongPressedState {
    data object Loading : LongPressedState()

    data class Error(val throwable: Throwable) : LongPressedState()

    data class Success(
        val mainImage: LongPressedAdItem,
        val recommendations: List<RecommendationItem>,
    ) : LongPressedState()
}
