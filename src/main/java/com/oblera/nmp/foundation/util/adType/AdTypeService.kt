/*
 * Declares two Retrofit calls that fetch an ad's metadata by id: one returns an RxJava Single, the
 * other suspends and returns an Either.
 */
package com.oblera.nmp.foundation.util.adType

import arrow.core.Either

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path

internal interface AdTypeService {
    /**
     * Both calls use this path and gateway header, so they reach the same endpoint.
     */
    @GET("ad-meta/{adId}")
    @Headers("FINN-GW-SERVICE: REDIRECT")
    fun get(@Path("adId") adId: Long): Single<AdRedirect>

    @GET("ad-meta/{adId}")
    @Headers("FINN-GW-SERVICE: REDIRECT")
    suspend fun getSuspending(@Path("adId") adId: Long): Either<Throwable, AdRedirect>
}
