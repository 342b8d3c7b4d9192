/*
 * Declares the Retrofit endpoints for the mobility item page: company profile and branding, ad
 * view, feature availability and a phone number lookup. Each fixed path sends a FINN-GW-SERVICE
 * header naming its gateway service. The adview/{adId} request appears three times, differing only
 * in result type.
 */
package com.oblera.nmp.mobility.itempage.models

import arrow.core.Either

import com.oblera.nmp.mobility.itempage.MobilityFeaturesAvailability
import com.oblera.nmp.mobility.itempage.organisation.CompanyBranding
import com.oblera.nmp.mobility.itempage.organisation.CompanyProfile

import io.reactivex.Single

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

import unnamed.MobilityAdResponse

interface MobilityAdViewService {
    @Headers("FINN-GW-SERVICE: MOBILITY-COMPANY-PROFILE")
    @GET("v1/item/{adId}")
    fun getCompanyProfileByAdId(@Path(value = "adId") adId: Long): Single<Response<CompanyProfile>>

    /**
     * The Kotlin parameter is named adId but fills the orgId path segment.
     */
    @Headers("FINN-GW-SERVICE: MOBILITY-COMPANY-PROFILE")
    @GET("v1/branding-page/{orgId}")
    suspend fun getBrandingProfileByOrgId(@Path(value = "orgId") adId: Long): Response<CompanyBranding>

    @Headers("FINN-GW-SERVICE: ADVIEW-PROVIDER-MB")
    @GET("adview/{adId}")
    fun getAdView(@Path("adId") adId: Long): Single<MobilityAdResponse>

    @Headers("FINN-GW-SERVICE: ADVIEW-PROVIDER-MB")
    @GET("adview/{adId}")
    fun getAdViewWithResponse(@Path("adId") adId: Long): Single<Response<MobilityAdResponse>>

    @Headers("FINN-GW-SERVICE: ADVIEW-PROVIDER-MB")
    @GET("adview/{adId}")
    suspend fun getAdViewSuspend(@Path("adId") adId: Long): Either<Throwable, MobilityAdResponse>

    /**
     * Retrofit adds one featureId query parameter for each list element, for example
     * featureId=a&featureId=b.
     */
    @Headers("FINN-GW-SERVICE: MOBILITY-PRO-GATEWAY-API")
    @GET("mobility-pro-gateway/v1/ad-details/{adId}")
    fun getAdAvailableFeature(
        @Path(value = "adId") adId: Long,
        @Query("featureId") featureId: List<String>,
        @Header("Client-Id") clientId: String = "android-finn"
    ): Single<Response<MobilityFeaturesAvailability>>

    /**
     * The caller passes the whole URL, and no gateway header is set.
     */
    @GET
    suspend fun getPhoneNumberFromUrl(@Url url: String?): Response<PhoneNumberFromUrlCallback?>
}
