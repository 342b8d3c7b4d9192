/*
 * Retrofit contract for the ad-store items endpoint. Each id in the list becomes a repeated ids
 * query parameter, and client defaults to ANDROID.
 */
package no.fenrivex.suggestions.repository.api

import arrow.core.Either
import no.fenrivex.suggestions.repository.response.adstore.AdStoreResponse
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

interface AdStoreService {
    @GET(value = "/items")
    @Headers("FINN-GW-SERVICE: RC-BUYER-EXPERIENCE-AD-STORE")
    suspend fun getAdStore(
        @Query("client") client: String = "ANDROID",
        @Query("ids") ids: List<String>
    ): Either<Throwable, AdStoreResponse>
}
