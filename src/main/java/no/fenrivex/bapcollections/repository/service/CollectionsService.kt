package no.fenrivex.bapcollections.repository.service

import arrow.core.Either
import no.fenrivex.bapcollections.repository.CollectionResponse
import no.fenrivex.bapcollections.repository.CollectionsResponse
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Both calls send the same FINN-GW-SERVICE header and default client to "ANDROID". Because
 * placement follows a defaulted parameter, callers pass it by name.
 */
interface CollectionsService {
    /**
     * Retrieves a brand collection based on the specified brandId.
     *
     * @param brandId The ID of the brand.
     * @param client The client identifier, default value is "ANDROID".
     * @param placement The placement identifier.
     * @return Either a brand collection response or a throwable.
     */
    @GET("/collection/brand/{brandId}")
    @Headers("FINN-GW-SERVICE: RC-BUYER-EXPERIENCE-API")
    suspend fun getCollection(
        @Path("brandId") brandId: String,
        @Query("client") client: String = "ANDROID",
        @Query("placement") placement: String,
    ): Either<Throwable, CollectionResponse>

    /**
     * Retrieves a list of collections based on the specified client and placement.
     *
     * @param client The client identifier, default value is "ANDROID".
     * @param placement The placement identifier.
     * @return Either a list of collection response or a throwable.
     */
    @GET("/collections")
    @Headers("FINN-GW-SERVICE: RC-BUYER-EXPERIENCE-API")
    suspend fun getCollections(
        @Query("client") client: String = "ANDROID",
        @Query("placement") placement: String,
    ): Either<Throwable, CollectionsResponse>
}
