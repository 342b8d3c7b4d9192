package com.oblera.nmp.frontpage.domain.models.recommendations

import com.oblera.nmp.foundation.advertising.banners.model.AdvertisingData
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.DisplayKey

/**
 * Represents a generalized banner recommendation.
 * It contains a position, request advert categories, and the advertising data.
 * @property position The position in the list of recommendations.
 * @property requestAdvertCategories map of keywords to be passed in the request.
 * @property advertisingData the advertising data for the banner.
 */
data class RecommendationBanner(
    val position: Int,
    val requestAdvertCategories: Map<String, String>,
    val advertisingData: AdvertisingData? = null,
    override val uniqueDisplayKey: DisplayKey,
) : Recommendation(uniqueDisplayKey = uniqueDisplayKey)
