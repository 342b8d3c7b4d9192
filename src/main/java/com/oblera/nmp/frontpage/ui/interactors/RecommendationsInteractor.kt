/*
 * Wraps the initial and next-page recommendation use cases and a view state mapper. Each call goes
 * straight through to its collaborator and keeps nothing between calls. Results from either fetch
 * can be passed to mapRecommendationsViewState to build UI state.
 */
package com.oblera.nmp.frontpage.ui.interactors

import com.oblera.nmp.frontpage.domain.models.recommendations.RecommendationsResult
import com.oblera.nmp.frontpage.domain.usecases.recommendations.GetInitialRecommendationsUseCase
import com.oblera.nmp.frontpage.domain.usecases.recommendations.GetMoreRecommendationsUseCase
import com.oblera.nmp.frontpage.ui.components.recommendations.RecommendationsViewState
import com.oblera.nmp.frontpage.ui.components.recommendations.RecommendationsViewStateMapper

internal class RecommendationsInteractor(
    private val getInitialRecommendationsUseCase: GetInitialRecommendationsUseCase,
    private val getMoreRecommendationsUseCase: GetMoreRecommendationsUseCase,
    private val recommendationsViewStateMapper: RecommendationsViewStateMapper
) {
    /**
     * Suspends until the use case returns, and any outcome other than success is left to the
     * RecommendationsResult type.
     */
    suspend fun getInitialRecommendations(): RecommendationsResult {
        return getInitialRecommendationsUseCase.execute()
    }

    suspend fun getMoreRecommendations(): RecommendationsResult {
        return getMoreRecommendationsUseCase.execute()
    }

    /**
     * This mapping is synchronous, and it handles success results and other outcomes alike.
     */
    fun mapRecommendationsViewState(recommendationsResult: RecommendationsResult): RecommendationsViewState {
        return recommendationsViewStateMapper.map(recommendationsResult)
    }
}
