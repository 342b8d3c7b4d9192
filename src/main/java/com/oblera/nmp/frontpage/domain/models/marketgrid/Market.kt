package com.oblera.nmp.frontpage.domain.models.marketgrid

/**
 * One market of the front page's market grid: what it shows and where a tap leads.
 */
data class Market(
    val id: String,
    val illustration: MarketIllustration?,
    val external: Boolean,
    val label: String?,
    val destination: MarketDestination,
    val tracking: MarketTracking?,
) {
    val showExternalIcon: Boolean get() = external
}

/** The picture of a market: a Warp icon by name, an external vector icon, or an external logo. */
sealed interface MarketIllustration

data class MarketEmbeddedIllustration(val illustrationWarpName: String?) : MarketIllustration

data class MarketExternalIconIllustration(val vectorUrl: String, val description: String? = null) : MarketIllustration

data class MarketExternalLogoIllustration(
    val darkUrl: String,
    val brightUrl: String,
    val description: String? = null,
) : MarketIllustration

enum class MarketDecoration { EXTERNAL }

/** Where a market leads; [priority] says which of the targets to try, in order. */
data class MarketDestination(
    val searchTarget: MarketSearchTarget? = null,
    val webUrl: String? = null,
    val deepLink: String? = null,
    val priority: List<MarketDestinationAction>? = null,
)

enum class MarketDestinationAction { SEARCH, WEB, NATIVE }

data class MarketSearchTarget(
    val searchKey: String,
    val searchParams: Map<String, List<String>>,
)

data class MarketTracking(
    val name: String?,
    val trackingObject: MarketTrackingObject?,
    val trackingTarget: MarketTrackingTarget?,
    val trackingVertical: MarketTrackingVertical?,
)

data class MarketTrackingObject(val id: String?, val elementType: String?, val position: Int)

data class MarketTrackingTarget(
    val id: String?,
    val name: String?,
    val provider: String?,
    val referralCommission: String?,
    val type: String?,
    val category: String?,
)

data class MarketTrackingVertical(val name: String?, val type: String?)

enum class MarketGridExperimentVariant { EXPANDABLE, COLLAPSED_ICONS, COLLAPSED_TEXT }
