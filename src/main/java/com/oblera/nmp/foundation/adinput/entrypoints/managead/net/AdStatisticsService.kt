/*
 * Retrofit API for an ad's statistics summary, with a general endpoint and a legacy recommerce
 * endpoint that both return the AdStatisticsResult shape. Each is routed by its own gateway
 * service header, suspends, and may return null.
 */
package com.oblera.nmp.foundation.adinput.entrypoints.managead.net

import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path

interface AdStatisticsService {

    @GET("front/summary/{adId}")
    @Headers("FINN-GW-Service: AD-STATISTICS-API")
    suspend fun getStatistics(@Path("adId") adId: Long): AdStatisticsResult?

    @GET("legacy/front/summary/{adId}")
    @Headers("FINN-GW-Service: RECOMMERCE-STATISTICS-API")
    suspend fun getRecommerceStatistics(@Path("adId") adId: Long): AdStatisticsResult?
}
