/*
 * Lists the three states the recommendations section can be in: hidden, error with a message
 * string, and success carrying items and a personal flag.
 */
package com.oblera.nmp.frontpage.ui.components.recommendations

import com.oblera.nmp.frontpage.domain.models.recommendations.Recommendation

/**
 * Represents all the possible view states of the recommendations.
 */
sealed interface RecommendationsViewState {

    data object RecommendationsHiddenState : RecommendationsViewState

    /**
     * For HTTP failures this string holds the error code, not a readable message.
     */
    data class RecommendationsErrorViewState(
        val error: String,
    ) : RecommendationsViewState

    data class RecommendationsSuccessViewState(
        val isPersonal: Boolean,
        val items: List<Recommendation>,
    ) : RecommendationsViewState
}
