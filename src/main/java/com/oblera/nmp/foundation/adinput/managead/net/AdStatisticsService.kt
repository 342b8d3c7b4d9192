package com.oblera.nmp.foundation.adinput.managead.net

import arrow.core.Either
import com.oblera.nmp.foundation.adinput.entrypoints.managead.net.AdStatisticsResult

import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path

/**
 * The ad's statistics summary, one endpoint per vertical that has its own (GetAdStatisticsUseCase picks it); a failed
 * call is an Either.Left.
 */
interface AdStatisticsService {
    @GET("front/summary/{adId}")
    @Headers("FINN-GW-Service: AD-STATISTICS-API")
    suspend fun getStatistics(@Path("adId") adId: Long): Either<Throwable, AdStatisticsResult>

    @GET("legacy/front/summary/{adId}")
    @Headers("FINN-GW-Service: RECOMMERCE-STATISTICS-API")
    suspend fun getRecommerceStatistics(@Path("adId") adId: Long): Either<Throwable, AdStatisticsResult>

    @GET("mobility/front/summary/{adId}")
    @Headers("FINN-GW-Service: AD-STATISTICS-API")
    suspend fun getMobilityStatistics(@Path("adId") adId: Long): Either<Throwable, AdStatisticsResult>
}
