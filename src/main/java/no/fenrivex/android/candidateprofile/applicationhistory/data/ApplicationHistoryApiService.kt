/*
 * Declares the two gateway calls for the application history, both with the same service header.
 * Listing and deleting both answer with the full response, so a delete returns the remaining
 * applications.
 */
package no.fenrivex.android.candidateprofile.applicationhistory.data

import arrow.core.Either
import no.fenrivex.android.candidateprofile.applicationhistory.data.model.ApplicationHistoryResponse
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path

/** The gateway's application history: the signed-in user's sent applications. */
interface ApplicationHistoryApiService {
    @GET("application-history")
    @Headers("FINN-GW-Service: JOB-APPLICATION-HISTORY")
    suspend fun getApplicationHistory(): Either<Throwable, ApplicationHistoryResponse>

    /**
     * The id is the history entry's id, not the ad's.
     */
    @DELETE("application-history/{id}")
    @Headers("FINN-GW-Service: JOB-APPLICATION-HISTORY")
    suspend fun deleteApplicationHistoryItem(@Path("id") id: String): Either<Throwable, ApplicationHistoryResponse>
}
