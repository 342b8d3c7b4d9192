package com.oblera.nmp.foundation.adinput.entrypoints.newad.net

import arrow.core.Either
import retrofit2.http.GET
import retrofit2.http.Headers

/** The markets an ad can be created in, in their groups. */
interface AdInputMarketsService {
    @Headers("FINN-GW-SERVICE: APPS-ADINPUT")
    @GET("markets")
    suspend fun getAdInputMarketsEither(): Either<Throwable, AdInputMarketsResult>
}
