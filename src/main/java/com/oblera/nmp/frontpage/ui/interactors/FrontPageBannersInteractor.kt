/*
 * Gives the front page UI one entry point for banner work, with each method passing its call
 * straight to one collaborator. The interactor holds no state of its own. It fetches the placement
 * config, maps a config into a BannersPoolState, and runs recommendations through the banner
 * enrichment use case.
 */
package com.oblera.nmp.frontpage.ui.interactors

import com.oblera.nmp.foundation.advertising.banners.model.AdvertisingData
import com.oblera.nmp.frontpage.domain.models.banners.BannersPlacementConfigData
import com.oblera.nmp.frontpage.domain.models.recommendations.Recommendation
import com.oblera.nmp.frontpage.domain.usecases.banners.EnrichOrRemoveRecommendationBannersUsecase
import com.oblera.nmp.frontpage.domain.usecases.banners.GetBannersPlacementConfigUsecase
import com.oblera.nmp.frontpage.ui.components.banners.BannersPoolState
import com.oblera.nmp.frontpage.ui.components.banners.BannersPoolStateMapper

internal class FrontPageBannersInteractor(
    private val getBannersPlacementConfigUsecase: GetBannersPlacementConfigUsecase,
    private val enrichOrRemoveRecommendationBannersUsecase: EnrichOrRemoveRecommendationBannersUsecase,
    private val bannersPoolStateMapper: BannersPoolStateMapper
) {
    /**
     * Suspends until the use case returns, and leaves any failure to propagate to the caller.
     */
    suspend fun getBannersPlacementConfig(): BannersPlacementConfigData {
        return getBannersPlacementConfigUsecase.execute()
    }

    /**
     * Whatever list the use case returns goes back as is, and this method adds no filtering of its
     * own.
     */
    fun enrichRecommendationBanners(
        recommendations: List<Recommendation>,
        advertisingData: AdvertisingData
    ): List<Recommendation> =
        enrichOrRemoveRecommendationBannersUsecase.execute(recommendations, advertisingData)

    /**
     * Mapping is synchronous, so it can run once the suspend config fetch has produced a result.
     */
    fun mapBannersPoolState(bannersPlacementConfigData: BannersPlacementConfigData): BannersPoolState =
        bannersPoolStateMapper.map(bannersPlacementConfigData)
}
