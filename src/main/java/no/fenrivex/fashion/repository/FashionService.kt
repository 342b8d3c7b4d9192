/*
 * Declares the two Retrofit GET calls for fashion collections, both sending the same gateway
 * service header and both typed as Either of Throwable or FashionResponse.
 */
package no.fenrivex.fashion.repository

import arrow.core.Either
import no.fenrivex.fashion.model.data.FashionResponse
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query
import retrofit2.http.Url

internal interface FashionService {

    /**
     * GET has no path here, so the whole request address comes from the url argument.
     */
    @GET
    @Headers("FINN-GW-SERVICE: RC-BUYER-EXPERIENCE-COLLECTIONS-API")
    suspend fun getFashion(
        @Url url: String,
    ): Either<Throwable, FashionResponse>

    /**
     * client defaults to ANDROID, so callers pass only the id and placement.
     */
    @GET("/collections")
    @Headers("FINN-GW-SERVICE: RC-BUYER-EXPERIENCE-COLLECTIONS-API")
    suspend fun getFashionById(
        @Query("collectionId") collectionId: String,
        @Query("client") client: String = "ANDROID",
        @Query("placement") placement: String,
    ): Either<Throwable, FashionResponse>
}
