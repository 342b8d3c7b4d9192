/*
 * Declares the Retrofit endpoints that load frontpage recommendations, one for the Android feed
 * and one for loading more with a query payload. Both send the same gateway and content-type
 * headers plus an optional environment id, and return the result DTO or a Throwable inside an
 * Either.
 */
package com.oblera.nmp.frontpage.data.recommendations

import arrow.core.Either
import com.oblera.nmp.frontpage.data.recommendations.dtos.RecommendationsResultDto
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.Feature
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Query

internal interface RecommendationsService {

    @Headers(
        "FINN-GW-Service:FRONTPAGE-API",
        "Content-Type:application/json"
    )
    @GET("recommendations/v1/android")
    suspend fun getRecommendationsSuspend(
        @Header("Sch-Environment-Id") environmentId: String?,
        @Query("mock") mock: Boolean = includeMockItems,
    ): Either<Throwable, RecommendationsResultDto>

    @Headers(
        "FINN-GW-Service:FRONTPAGE-API",
        "Content-Type:application/json"
    )
    @GET("recommendations/v1")
    suspend fun fetchMoreSuspend(
        @Header("Sch-Environment-Id") environmentId: String?,
        @Query("query") payload: String
    ): Either<Throwable, RecommendationsResultDto>
}

// Mock item cards are only requested in debug builds with the feature enabled
private val includeMockItems: Boolean
    get() {
        // Both conditions must hold: a release build never requests mock items, even with the
        // feature on.
        val supported = Feature.FRONTPAGE_MOCK_ITEM_CARDS_IN_FEED.isSupported()
        return AppEnvironment.isDebug() && supported
    }
