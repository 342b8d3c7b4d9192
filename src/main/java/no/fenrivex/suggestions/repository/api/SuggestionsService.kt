/*
 * Retrofit contract for the two suggestions endpoints. Both send the same fixed header and a
 * client query parameter that defaults to ANDROID.
 */
package no.fenrivex.suggestions.repository.api

import arrow.core.Either
import no.fenrivex.suggestions.repository.response.suggestions.SuggestionsResponse
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Query

interface SuggestionsService {
    /**
     * The item id is placed in the URL path, while placement travels as a query parameter.
     */
    @GET(value = "/suggestions/{itemId}")
    @Headers("FINN-GW-SERVICE: RC-BUYER-EXPERIENCE-API")
    suspend fun getAdSuggestions(
        @Path("itemId") itemId: Int,
        @Query("client") client: String = "ANDROID",
        @Query("placement") placement: String
    ): Either<Throwable, SuggestionsResponse>

    /**
     * Same request as the item-specific call, but with no item id in the path.
     */
    @GET(value = "/suggestions")
    @Headers("FINN-GW-SERVICE: RC-BUYER-EXPERIENCE-API")
    suspend fun getSuggestions(
        @Query("client") client: String = "ANDROID",
        @Query("placement") placement: String
    ): Either<Throwable, SuggestionsResponse>
}
