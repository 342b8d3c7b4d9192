/*
 * One suspending GET for the survey eligibility of a user.
 */
package com.oblera.nmp.foundation.advertising.data.service

import arrow.core.Either
import com.oblera.nmp.foundation.advertising.data.remote.models.brandmetrics.BrandMetricsResponse
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

/** The brand-metrics service: which survey a user (and device) is eligible for. */
interface BrandMetricsService {
    /**
     * Retrofit drops null query values, so did and test are only sent when given, while uid is
     * always required.
     */
    @Headers("FINN-GW-Service:ADVERTISING-BRAND-METRICS")
    @GET("api/advertising/brandmetrics/eligibility")
    suspend fun getBrandMetrics(
        @Query("uid") uid: String,
        @Query("did") did: String?,
        @Query("test") test: Boolean?,
    ): Either<Throwable, BrandMetricsResponse>
}
