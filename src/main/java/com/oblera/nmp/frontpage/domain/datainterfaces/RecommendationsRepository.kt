package com.oblera.nmp.frontpage.domain.datainterfaces

import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationsResult

/** The recommendations feed: the first batch resets it, each next batch adds to it. */
interface RecommendationsRepository {
    suspend fun getInitialRecommendationsBatch(): RecommendationsResult
    suspend fun fetchNextRecommendationsBatch(): RecommendationsResult
}
