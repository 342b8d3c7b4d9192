/*
 * Fetches recommendations and merges banner content into them in two steps. The first step
 * enriches the recommendations with advertising data. The second blends the enriched list with the
 * config's intermingle collection. Both public fetch methods feed the fetched result into
 * blendRecommendationsAndBanners, which is also public so a result the caller already holds can be
 * blended again.
 */
package com.oblera.nmp.frontpage.ui.interactors

import com.oblera.nmp.frontpage.domain.models.banners.BannersPlacementConfigData
import com.oblera.nmp.frontpage.domain.models.recommendations.RecommendationsResult
import com.oblera.nmp.frontpage.domain.models.recommendations.RecommendationsSuccess
import com.oblera.nmp.frontpage.domain.usecases.banners.EnrichOrRemoveRecommendationBannersUsecase
import com.oblera.nmp.frontpage.domain.usecases.contentorchestration.BlendRecommendationsAndBannersUsecase

internal class MainContentOrchestrationInteractor(
    private val recommendationsInteractor: RecommendationsInteractor,
    private val enrichOrRemoveRecommendationBannersUsecase: EnrichOrRemoveRecommendationBannersUsecase,
    private val blendRecommendationsAndBannersUsecase: BlendRecommendationsAndBannersUsecase
) {
    /**
     * A null config is allowed, and then null advertisingData and intermingleCollection go to both
     * use cases.
     */
    suspend fun getAndBlendInitialRecommendationsAndBanners(
        bannersPlacementConfigData: BannersPlacementConfigData?
    ): RecommendationsResult {
        return blendRecommendationsAndBanners(
            recommendations = recommendationsInteractor.getInitialRecommendations(),
            bannersPlacementConfigData = bannersPlacementConfigData
        )
    }

    suspend fun getAndBlendMoreRecommendationsAndBanners(
        bannersPlacementConfigData: BannersPlacementConfigData?
    ): RecommendationsResult {
        return blendRecommendationsAndBanners(
            recommendations = recommendationsInteractor.getMoreRecommendations(),
            bannersPlacementConfigData = bannersPlacementConfigData
        )
    }

    suspend fun blendRecommendationsAndBanners(
        recommendations: RecommendationsResult,
        bannersPlacementConfigData: BannersPlacementConfigData?
    ): RecommendationsResult {
        // Any result other than success goes back untouched, so neither use case runs on failures.
        if (recommendations !is RecommendationsSuccess) return recommendations

        // Enrichment must run before blending, because the blend works on the enriched list and
        // not on the original items.
        val enrichedRecommendations = enrichOrRemoveRecommendationBannersUsecase.execute(
            recommendations = recommendations.items,
            advertisingData = bannersPlacementConfigData?.advertisingData
        )

        // The copy replaces only items, so the other properties of the success result carry over.
        return recommendations.copy(
            items = blendRecommendationsAndBannersUsecase.execute(
                recommendations = enrichedRecommendations,
                intermingleCollection = bannersPlacementConfigData?.intermingleCollection
            )
        )
    }
}
