package com.oblera.nmp.trust.service

import arrow.core.Either
import com.oblera.nmp.trust.service.response.UserTokenResponse
import retrofit2.http.GET
import retrofit2.http.Header

/** The gateway's review runway: the token that the trust services take as the user's login. */
interface ReviewRunwayService {

    @GET("review-runway/v1/user-token")
    @retrofit2.http.Headers("FINN-GW-Service: REVIEW-RUNWAY")
    suspend fun getUserToken(
        @Header("X-Client-ID")
        clientId: String = Headers.clientIdHeader
    ): Either<Throwable, UserTokenResponse>
}
