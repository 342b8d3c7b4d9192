/*
 * Declares two gateway calls for the banner on the landing page. A GET fetches the banner for a
 * sub vertical, and a POST sends a registration number with an optional mileage and receives a
 * redirect address. The response enums do not match those of the domain's
 * TjmLandingPageBannerData, so mapping between them has to choose a value for the extra cases.
 */
package com.oblera.nmp.mobility.landingpage.api

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/** The vehicle sale guide's banner on the landing page, and the guide's address for a vehicle (gw). */
interface TjmLandingPageService {
    @GET("tjm-landing-page/api/banner")
    @Headers(value = ["FINN-GW-SERVICE: TJM-LANDING-PAGE"])
    suspend fun getLandingPageBanner(@Query("subVertical") subVertical: String): TjmLandingPageBannerResponse

    @POST("tjm-landing-page/api/vehicle-info")
    @Headers(value = ["FINN-GW-SERVICE: TJM-LANDING-PAGE"])
    suspend fun postVehicleInfo(@Body body: VehicleInfoBody): PostVehicleInfoResponse
}

data class TjmLandingPageBannerResponse(
    val content: BannerContent = BannerContent(),
    val type: Type? = null,
    val tracking: Map<String, Any?>? = null,
) {
    /**
     * Unknown has no counterpart in the domain type, which has None instead.
     */
    enum class Type { GuideEntry, CardWithTopImage, Unknown }
}

data class BannerContent(
    val title: String? = null,
    val body: List<String>? = null,
    val imageId: String? = null,
    val image: BannerImage? = null,
    val button: BannerButton? = null,
)

data class BannerImage(val url: String, val altText: String? = null)

/**
 * text defaults to an empty string and type to Unknown, so a button without them still has values.
 */
data class BannerButton(
    val id: String? = null,
    val type: Type = Type.Unknown,
    val text: String = "",
    val url: String? = null,
    val external: Boolean = false,
    val tracking: Map<String, Any?>? = null,
) {
    /**
     * Confirm, Dismiss and Unknown do not exist in the domain's button types, and Quiet exists
     * only there.
     */
    enum class Type { Primary, Confirm, Secondary, Link, Dismiss, Unknown }
}

data class VehicleInfoBody(val registrationNumber: String, val mileage: Long?)

data class PostVehicleInfoResponse(val redirectUrl: String)
