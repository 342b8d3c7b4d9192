/*
 * Retrofit interface that fetches a FashionResponse, either from a full URL supplied by the caller
 * or by collection id through query parameters; both calls are suspending and declare Either
 * results with a Throwable on the left.
 */
package no.fenrivex.fashion.repository.service

import arrow.core.Either
import no.fenrivex.fashion.model.data.FashionResponse
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Default value sent as the client query parameter of getFashionById.
 */
const val CLIENT = "ANDROID"
interface FashionService {
    //RC-BUYER-EXPERIENCE-COLLECTIONS-API
    @Headers("FINN-GW-SERVICE: RC-BUYER-EXPERIENCE-COLLECTIONS-API")
    @GET
    suspend fun getFashion(@Url url: String): Either<Throwable, FashionResponse>

    @Headers("FINN-GW-SERVICE: RC-BUYER-EXPERIENCE-COLLECTIONS-API")
    @GET("/collections")
    suspend fun getFashionById(
        @Query("collectionId") collectionId: String,
        @Query("client") client: String = CLIENT,
        @Query("placement") placement: String
    ): Either<Throwable, FashionResponse>
}
