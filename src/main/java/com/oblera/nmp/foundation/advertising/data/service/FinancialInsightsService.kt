package com.oblera.nmp.foundation.advertising.data.service

import arrow.core.Either
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path
import unnamed.FinanceData

/** The financial-insights service: an ad's insurance texts and marketplace link. */
interface FinancialInsightsService {
    @Headers("FINN-GW-Service:ADVERTISING-FINANCIAL-INSIGHTS")
    @GET("api/advertising/financial-insights/{adId}")
    suspend fun getInsights(@Path("adId") adId: Long): Either<Throwable, FinanceData>
}
