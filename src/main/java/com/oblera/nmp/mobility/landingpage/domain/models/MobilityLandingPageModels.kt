/*
 * Holds the domain shapes that the landing page's state and screen read. Most of them mirror a
 * response block with tighter types: some fields become non-null, and a last search's hits becomes
 * a String. Tracking moves from raw maps to PulseTracking, except for the recommendations'
 * trackingContext and the banner's maps, which stay untyped. The evergreen model is used in both
 * the response and the domain.
 */
package com.oblera.nmp.mobility.landingpage.domain.models

import com.oblera.nmp.marketmodels.MarketType

/** The landing page of one vehicle market, as the screen shows it. */
data class MobilityLandingPageData(
    val title: String?,
    val marketType: MarketType = MarketType.UNKNOWN,
    val categories: MobilityLandingPageCategory?,
    val collections: MobilityLandingPageCollection?,
    val lastSearches: MobilityLandingPageLastSearch?,
    val recommendations: MobilityLandingPageRecommendation?,
    val evergreenModel: MobilityEvergreenModel?,
    val tjmBannerData: TjmLandingPageBannerData? = null,
    val trackingViewEvent: PulseTracking?,
)

/**
 * Both parts are non-null. The fragment groups a list of these by key, so a key given twice
 * becomes one key with two values.
 */
data class MobilitySearchParams(val key: String, val value: String)

data class MobilityLandingPageCategory(val header: String?, val items: List<MobilityCategory>?)

/**
 * A category opens its webViewLink when it has one and otherwise its search by searchKey. With
 * neither, a tap only sends tracking.
 */
data class MobilityCategory(
    val title: String,
    val hits: String,
    val searchKey: String?,
    val params: List<MobilitySearchParams>?,
    val webViewLink: String?,
    val tracking: PulseTracking?,
)

data class MobilityLandingPageCollection(val header: String?, val items: List<MobilityCollection>?)

/**
 * searchKey and id are non-null here, so a tapped collection always sends a search navigation.
 */
data class MobilityCollection(
    val title: String,
    val hits: String,
    val imageUrl: String?,
    val searchKey: String,
    val params: List<MobilitySearchParams>?,
    val id: String,
    val subVertical: String?,
    val tracking: PulseTracking?,
)

/**
 * trackingEvent defaults to null, unlike its sibling blocks, which have no tracking field at all.
 */
data class MobilityLandingPageLastSearch(
    val header: String?,
    val items: List<MobilityLastSearch>?,
    val trackingEvent: PulseTracking? = null,
)

data class MobilityLastSearch(
    val description: String?,
    val hits: String?,
    val searchKey: String,
    val params: List<MobilitySearchParams>?,
    val tracking: PulseTracking?,
)

data class MobilityLandingPageRecommendation(
    val header: String?,
    val items: List<MobilityRecommendation>?,
    val trackingContext: Map<String, Any?>?,
)

/**
 * imageUrl is non-null here, though the response item may lack it.
 */
data class MobilityRecommendation(
    val itemId: String?,
    val title: String?,
    val metadata: String?,
    val type: String?,
    val price: String?,
    val imageUrl: String,
    val tracking: PulseTracking?,
)

/** The evergreen block at the bottom of the page: marketing placements, tools and a read-more link. */
data class MobilityEvergreenModel(
    val marketingContent: MarketingContent? = null,
    val toolsSection: ToolsSection? = null,
    val readMore: ReadMore? = null,
) {
    // Three fixed placement slots, each optional, under one header that defaults to empty.
    data class MarketingContent(
        val header: String = "",
        val primaryPlacement: SectionItem.Marketing? = null,
        val secondaryPlacement: SectionItem.Marketing? = null,
        val tertiaryPlacement: SectionItem.Marketing? = null,
    )

    data class ToolsSection(val header: String = "", val items: List<SectionItem.Tools> = emptyList())

    data class ReadMore(val title: String = "", val url: String? = null)

    // url is declared on the shared interface so that one click event serves both item kinds. A
    // null url makes that click do nothing.
    sealed interface SectionItem {
        val url: String?

        data class Marketing(
            val title: String? = null,
            val imageUrl: String? = null,
            val badge: String? = null,
            override val url: String? = null,
        ) : SectionItem

        data class Tools(
            val title: String = "",
            val body: String = "",
            val type: Type = Type.Car,
            override val url: String? = null,
        ) : SectionItem {
            enum class Type { Car, Contract, Money }
        }
    }
}

/**
 * The banner keeps the sub vertical it was loaded for. type is nullable, and None stands where the
 * response type has Unknown.
 */
data class TjmLandingPageBannerData(
    val content: BannerContentData,
    val type: Type?,
    val tracking: Map<String, Any?>?,
    val subVertical: String,
) {
    enum class Type { GuideEntry, CardWithTopImage, None }
}

data class BannerContentData(
    val title: String?,
    val body: List<String>?,
    val imageId: String?,
    val image: Image?,
    val button: Button?,
) {
    data class Image(val url: String, val altText: String?)

    data class Button(
        val id: String?,
        val type: Type,
        val text: String,
        val url: String?,
        val external: Boolean,
        val tracking: Map<String, Any?>?,
    ) {
        /**
         * These four types differ from the response's button types, so a mapping has to place
         * Confirm, Dismiss and Unknown somewhere.
         */
        enum class Type { Primary, Secondary, Quiet, Link }
    }
}
