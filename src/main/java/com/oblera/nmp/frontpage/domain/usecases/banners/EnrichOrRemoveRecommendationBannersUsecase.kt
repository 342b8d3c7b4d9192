/*
 * Filters a recommendation list in one pass. Banner entries get the supplied advertising data
 * copied in, or are dropped with an error log when that data is null. Every other entry passes
 * through unchanged, and order is kept.
 */
package com.oblera.nmp.frontpage.domain.usecases.banners

import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.foundation.advertising.banners.model.AdvertisingData
import com.oblera.nmp.frontpage.domain.models.recommendations.Recommendation
import com.oblera.nmp.frontpage.domain.models.recommendations.RecommendationBanner

class EnrichOrRemoveRecommendationBannersUsecase(private val nmpLogWrapper: NmpLogWrapper) {

    fun execute(
        recommendations: List<Recommendation>,
        advertisingData: AdvertisingData?
    ): List<Recommendation> =
        recommendations.mapNotNull { recommendation: Recommendation ->
            if (recommendation is RecommendationBanner) {
                if (advertisingData != null) {
                    recommendation.copy(advertisingData = advertisingData)
                } else {
                    nmpLogWrapper.e(
                        "EnrichOrRemoveRecommendationBannersUsecase",
                        Exception("advertisingData is null, removing inserted DisplayAd")
                    )
                    // Returning null makes mapNotNull drop this banner, so null advertising data
                    // shortens the result by one entry per banner.
                    null
                }
            } else {
                recommendation
            }
        }
}
