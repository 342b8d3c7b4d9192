package com.oblera.nmp.frontpage.domain.models.orchestratedcontents

import com.oblera.nmp.foundation.advertising.banners.model.AdvertisingData

/** One cell of the recommendations grid: an item card or a display-ad banner. */
sealed interface OrchestratedContent {
    val uniqueDisplayKey: DisplayKey
}

/** An item card. Clicks go to the ad (classified) or to the item's web page (cms, crossbrand). */
sealed class Recommendation(
    override val uniqueDisplayKey: DisplayKey,
    open val pulseTracking: PulseTracking? = null,
) : OrchestratedContent {
    abstract val title: String
    abstract val illustration: RecommendationIllustration
    abstract val badge: Badge?
    abstract val style: ItemCardStyle
}

data class RecommendationClassified(
    val adId: Long,
    override val title: String,
    override val illustration: RecommendationIllustration,
    val price: String?,
    val extraPrice: String?,
    val companyName: String?,
    val location: String?,
    override val badge: Badge?,
    override val style: ItemCardStyle = defaultItemCardStyle,
    override val uniqueDisplayKey: DisplayKey,
    override val pulseTracking: PulseTracking? = null,
) : Recommendation(uniqueDisplayKey, pulseTracking)

data class RecommendationCms(
    override val title: String,
    override val illustration: RecommendationIllustration,
    val urlTarget: String,
    override val badge: Badge?,
    override val style: ItemCardStyle = defaultItemCardStyle,
    override val uniqueDisplayKey: DisplayKey,
    override val pulseTracking: PulseTracking? = null,
) : Recommendation(uniqueDisplayKey, pulseTracking)

data class RecommendationCrossbrand(
    override val title: String,
    override val illustration: RecommendationIllustration,
    val price: String?,
    val location: String?,
    val urlTarget: String,
    override val badge: Badge?,
    override val style: ItemCardStyle = defaultItemCardStyle,
    override val uniqueDisplayKey: DisplayKey,
    override val pulseTracking: PulseTracking? = null,
) : Recommendation(uniqueDisplayKey, pulseTracking)

/** The picture of an item card: a photo, cropped to the square, or a logo, shown whole. */
sealed interface RecommendationIllustration {
    val url: String
    val description: String?
}

data class RecommendationImage(override val url: String, override val description: String? = null) : RecommendationIllustration

data class RecommendationLogo(override val url: String, override val description: String? = null) : RecommendationIllustration

data class Badge(
    val label: String,
    val style: RecommendationsBadgeStyle,
    val iconWarpName: String? = null,
)

enum class ItemCardStyle { TITLE_FIRST_PRICE_BOLD, COMPANY_FIRST_TITLE_BOLD }

val defaultItemCardStyle = ItemCardStyle.TITLE_FIRST_PRICE_BOLD

/** A display-ad slot in the grid; the ad itself is loaded by the advertising foundation. */
sealed class DisplayAdBanner(
    override val uniqueDisplayKey: DisplayKey,
    open val advertisingData: AdvertisingData,
) : OrchestratedContent
