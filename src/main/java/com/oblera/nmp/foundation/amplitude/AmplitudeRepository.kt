/*
 * Declares the experiment lookup twice: once as a repository contract, and once as the Retrofit
 * service that POSTs the body to the experiments path with a gateway service header.
 */
package com.oblera.nmp.foundation.amplitude

import arrow.core.Either
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface AmplitudeRepository {
    /**
     * Failures come back as a Left rather than being thrown.
     */
    suspend fun amplitudeExperiments(requestBody: ExperimentsBody): Either<Throwable, ExperimentsResponse>
}

interface AmplitudeService {
    @POST("experiments")
    @Headers("FINN-GW-SERVICE: AMPLITUDE-EXPERIMENTS")
    suspend fun amplitudeExperiments(@Body requestBody: ExperimentsBody): Either<Throwable, ExperimentsResponse>
}
