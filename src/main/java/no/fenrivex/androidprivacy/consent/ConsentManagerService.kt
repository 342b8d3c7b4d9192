package no.fenrivex.androidprivacy.consent

import arrow.core.Either
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path

/**
 * Interface for the consent manager service which is used when fetching consents
 */
internal interface ConsentManagerService {

    /**
     * Fetches the consent categories for the given propertyId
     */
    @Headers("FINN-GW-Service: CONSENT-PURPOSE-CATEGORIES")
    @GET("/{propertyId}")
    suspend fun getConsentCategories(
        @Path("propertyId") propertyId: String,
    ): Either<Throwable, String>
}
