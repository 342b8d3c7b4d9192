/*
 * Retrofit interface that fetches commercial ads for a search key and reports view, click and lead
 * events. Every call is a suspend function typed as Arrow Either, with Throwable on the left.
 */
package com.oblera.nmp.mobility.commercialads.data

import arrow.core.Either
import no.ralrizo.search.SearchKey
import kotlin.jvm.JvmSuppressWildcards
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

internal interface CommercialAdsService {
    /**
     * All four endpoints carry this same gateway header.
     */
    @Headers("FINN-GW-SERVICE: MOBILITY-KEVEL-API")
    @GET("ads/{searchKey}")
    @JvmSuppressWildcards
    suspend fun getCommercialAdResults(
        @Path("searchKey") searchKey: SearchKey,
        @Query("count") count: Int,
        @QueryMap searchParams: Map<String, Any>,
        @Header("Authorization") authorization: String? = null,
        @Header("Sch-Environment-Id") environmentId: String? = null,
    ): Either<Throwable, CommercialAdsResponseDto>

    /**
     * With encoded = true, keys and values are sent exactly as given, so callers must pass them
     * already URL-encoded.
     */
    @Headers("FINN-GW-SERVICE: MOBILITY-KEVEL-API")
    @GET("track/view")
    suspend fun sendViewEvent(
        @QueryMap(encoded = true) query: Map<String, String>,
    ): Either<Throwable, Unit>

    @Headers("FINN-GW-SERVICE: MOBILITY-KEVEL-API")
    @GET("track/click")
    suspend fun sendClickEvent(
        @QueryMap(encoded = true) query: Map<String, String>,
    ): Either<Throwable, Unit>

    /**
     * Unlike view and click, lead events go in the request body rather than the query string.
     */
    @Headers("FINN-GW-SERVICE: MOBILITY-KEVEL-API")
    @POST("track/lead")
    suspend fun sendLeadEvent(
        @Body request: List<CommercialAdsResultEventDto>
    ): Either<Throwable, Unit>
}
