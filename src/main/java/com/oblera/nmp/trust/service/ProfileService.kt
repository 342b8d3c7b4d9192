/*
 * Declares one Retrofit suspend call that loads a UserProfile by user id from the v2 profiles
 * path. Callers may override the X-Client-ID default, and errors arrive as Either's Left.
 */
package com.oblera.nmp.trust.service

import arrow.core.Either
import com.oblera.nmp.trust.service.response.UserProfile
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path

interface ProfileService {

    @GET("v2/profiles/{userId}")
    @retrofit2.http.Headers("FINN-GW-Service: TRUST-PROFILE-API")
    suspend fun getProfile(
        @Path("userId")
        userId: String,
        @Header("X-Client-ID")
        clientId: String = Headers.clientIdHeader
    ): Either<Throwable, UserProfile>
}
