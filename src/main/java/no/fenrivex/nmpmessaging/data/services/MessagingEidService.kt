/*
 * Fetches eID status from the AD-CONTACT gateway service, optionally for one item id, and types
 * failures as an Either.
 */
package no.fenrivex.nmpmessaging.data.services

import arrow.core.Either
import no.fenrivex.android.domain.EIDStatus
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

interface MessagingEidService {

    @GET("eid/status")
    @Headers("FINN-GW-Service: AD-CONTACT")
    suspend fun getEidStatus(@Query("itemId") itemId: String? = null): Either<Throwable, EIDStatus>
}
