/*
 * Turns a successful recommendations result into orchestrated content by running its items through
 * two banner steps in order. First, inline banners are enriched with advertising data or removed.
 * Then intermingle placements are inserted into that list. The recommendations header is copied
 * through unchanged.
 */
package com.oblera.nmp.frontpage.domain.usecases.orchestratedcontents

import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.BannersPlacementConfigData
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.OrchestratedContentSuccess
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationsSuccess
import com.oblera.nmp.frontpage.domain.usecases.orchestratedcontents.banners.EnrichOrRemoveBannerInlineUsecase
import com.oblera.nmp.frontpage.domain.usecases.orchestratedcontents.banners.InsertInterminglePlacementsUsecase

class BlendOrchestratedContentsUsecase(
    private val enrichOrRemoveBannerInlineUsecase: EnrichOrRemoveBannerInlineUsecase,
    private val insertInterminglePlacementsUsecase: InsertInterminglePlacementsUsecase,
    private val logger: NmpLogWrapper
) {

    /**
     * A null config is allowed: both banner steps then receive null for their input, and how they
     * handle it is up to them.
     */
    suspend fun execute(
        recommendations: RecommendationsSuccess,
        bannersPlacementConfigData: BannersPlacementConfigData?
    ): OrchestratedContentSuccess {
        val list = recommendations.items
        // Runs before intermingle insertion, so inserted placements never pass through this
        // enrich-or-remove step.
        val listWithBanners = enrichOrRemoveBannerInlineUsecase.execute(
            list, bannersPlacementConfigData?.advertisingData
        )

        logger.d(TAG, "${CLASS_NAME}::execute::"
            + " blending: BannerIntermingle display ads")
        // Items come from the second step's output, while the header comes straight from the input
        // recommendations.
        return OrchestratedContentSuccess(
            items = insertInterminglePlacementsUsecase.execute(
                list = listWithBanners,
                interminglePlacements = bannersPlacementConfigData?.intermingleCollection
            ),
            header = recommendations.header
        )
    }

    private companion object {
        const val CLASS_NAME = "BlendOrchestratedContentsUsecase"
        const val TAG = "Frontpage"
    }
}
