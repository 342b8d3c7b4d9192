/*
 * Declares the gateway call for the landing page and the raw response shapes it returns. Every
 * response field is nullable, so code reading them has to allow for any block, list or item field
 * being absent. The domain models hold the same blocks with some fields tightened, and a few types
 * differ. For example, a last search's hits is a Long here but a String there.
 */
package com.oblera.nmp.mobility.landingpage.api

import com.oblera.nmp.mobility.landingpage.domain.models.MobilityEvergreenModel
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

/** The vehicle landing page's model (gw): its blocks for one sub vertical, personalised by the device's Pulse id. */
interface MobilityLandingPageService {
    /**
     * All three query values are required. The header names the gateway service that answers the
     * request.
     */
    @GET("mobility-landing-page/v1/landing-page")
    @Headers(value = ["FINN-GW-SERVICE: MOBILITY-LANDING-PAGE"])
    suspend fun getLandingPageData(
        @Query("pulseEnvironmentId") pulseEnvironmentId: String,
        @Query("subVertical") subVertical: String,
        @Query("aggregationProfile") aggregationProfile: String,
    ): MobilityLandingPageResponse
}

/**
 * Each block is optional. tracking is an untyped map, unlike the domain's PulseTracking.
 */
data class MobilityLandingPageResponse(
    val title: String? = null,
    val categories: Categories? = null,
    val collections: Collections? = null,
    val lastSearches: LastSearches? = null,
    val recommendations: Recommendations? = null,
    val evergreen: MobilityEvergreenModel? = null,
    val tracking: Map<String, Any?>? = null,
)

/**
 * Both halves are nullable here, while the domain's MobilitySearchParams needs both.
 */
data class SearchParam(val key: String? = null, val value: String? = null)

data class Categories(val header: String? = null, val items: List<CategoryItem>? = null)

data class CategoryItem(
    val title: String? = null,
    val hits: String? = null,
    val searchKey: String? = null,
    val params: List<SearchParam>? = null,
    val webViewLink: String? = null,
    val trackingEvent: Map<String, Any?>? = null,
)

data class Collections(val header: String? = null, val items: List<CollectionItem>? = null)

data class CollectionItem(
    val title: String? = null,
    val hits: String? = null,
    val imageUrl: String? = null,
    val searchKey: String? = null,
    val searchParams: List<SearchParam>? = null,
    val id: String? = null,
    val subVertical: String? = null,
    val trackingEvent: Map<String, Any?>? = null,
)

data class LastSearches(val header: String? = null, val items: List<LastSearchItem>? = null)

/**
 * hits is a Long here, while CategoryItem and CollectionItem carry hits as a String.
 */
data class LastSearchItem(
    val description: String? = null,
    val hits: Long? = null,
    val searchKey: String? = null,
    val params: List<LastSearchParam>? = null,
    val trackingEvent: Map<String, Any?>? = null,
)

/** One query key of a last search with all of its values. */
data class LastSearchParam(val key: String, val value: List<String> = emptyList())

/**
 * trackingContext is the one tracking field that stays an untyped map in the domain model as well.
 */
data class Recommendations(
    val header: String? = null,
    val items: List<RecommendationItem>? = null,
    val trackingContext: Map<String, Any?>? = null,
)

/**
 * An item's tracking is nested under tracking.pulse.recommendation as a list of maps, while the
 * domain's MobilityRecommendation holds a single PulseTracking.
 */
data class RecommendationItem(
    val itemId: String? = null,
    val title: String? = null,
    val metadata: String? = null,
    val type: String? = null,
    val price: String? = null,
    val imageUrl: String? = null,
    val tracking: RecommendationItemTracking? = null,
) {
    data class RecommendationItemTracking(val pulse: Pulse? = null) {
        data class Pulse(val recommendation: List<Map<String, Any>>? = null)
    }
}
