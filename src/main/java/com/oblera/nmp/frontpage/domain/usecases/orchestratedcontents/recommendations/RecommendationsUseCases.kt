package com.oblera.nmp.frontpage.domain.usecases.orchestratedcontents.recommendations

import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.frontpage.domain.datainterfaces.RecommendationsRepository
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationsResult

/** The first batch of the recommendations feed; it starts the feed over. */
class GetInitialRecommendationsUseCase(
    private val recommendationsRepository: RecommendationsRepository,
    private val logger: NmpLogWrapper,
) {
    suspend fun execute(): RecommendationsResult {
        logger.dLocalOnly("Frontpage", "GetInitialRecommendationsUseCase::execute")
        return recommendationsRepository.getInitialRecommendationsBatch()
    }
}

/** The feed so far with the next batch added. */
class GetMoreRecommendationsUseCase(
    private val recommendationsRepository: RecommendationsRepository,
    private val logger: NmpLogWrapper,
) {
    suspend fun execute(): RecommendationsResult {
        logger.dLocalOnly("Frontpage", "GetMoreRecommendationsUseCase::execute")
        return recommendationsRepository.fetchNextRecommendationsBatch()
    }
}
