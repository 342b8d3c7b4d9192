package no.fenrivex.android.candidateprofile.jobcompass.data

import arrow.core.Either
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/** The compass's suggestions on the job profile's GraphQL endpoint (JOB-PROFILE). */
interface JobCompassService {
    @POST("graphql")
    @Headers("FINN-GW-Service: JOB-PROFILE", "Content-Type:application/json")
    suspend fun getSuggestedRoles(@Body body: String): Either<Throwable, JobCompassSuggestedRolesResponse>
}
