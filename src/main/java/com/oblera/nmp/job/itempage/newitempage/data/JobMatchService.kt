package com.oblera.nmp.job.itempage.newitempage.data

import arrow.core.Either
import com.oblera.nmp.job.itempage.newitempage.data.response.JobMatchResponse
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/** The AI job match: how well the signed-in user's job profile fits an ad (GraphQL on the gateway). */
internal interface JobMatchService {
    @Headers("FINN-GW-Service: JOB-PROFILE", "Content-Type:application/json")
    @POST("graphql")
    suspend fun getJobMatch(@Body query: String): Either<Throwable, JobMatchResponse>
}
