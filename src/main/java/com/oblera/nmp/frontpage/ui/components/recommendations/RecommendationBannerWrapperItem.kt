/*
 * Shows one advertising banner inside the recommendations row by handing the banner's ad data and
 * request categories to the shared advertising item view. The caller supplies the banner pool, the
 * position and the first-item flag.
 */
package com.oblera.nmp.frontpage.ui.components.recommendations

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.oblera.nmp.foundation.advertising.banners.ui.BannerPool
import com.oblera.nmp.foundation.advertising.presentation.AdvertisingItemView
import com.oblera.nmp.frontpage.domain.models.recommendations.RecommendationBanner

@Composable
fun RecommendationBannerWrapperItem(
    modifier: Modifier = Modifier,
    recommendationBannerItem: RecommendationBanner,
    advertisingBannerPool: BannerPool,
    isFirst: Boolean,
    index: Int,
) {
    // The row flag is always true here, so every banner drawn through this wrapper uses the
    // recommendations-row form of the advert view. The index and isFirst values are passed through
    // unchanged from the caller.
    AdvertisingItemView(
        modifier = modifier,
        advertisingData = recommendationBannerItem.advertisingData,
        requestAdvertCategories = recommendationBannerItem.requestAdvertCategories,
        index = index,
        advertisingBannerPool = advertisingBannerPool,
        isInRecommendationsRow = true,
        isFirst = isFirst,
    )
}
