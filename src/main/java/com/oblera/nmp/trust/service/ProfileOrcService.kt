/*
 * Declares one Retrofit suspend call that fetches an ItemWithProfileResponse by item id through
 * the gateway header. X-Client-ID defaults to Headers.clientIdHeader, and failures come back as
 * Left.
 */
package com.oblera.nmp.trust.service

import arrow.core.Either
import com.oblera.nmp.trust.service.response.ItemWithProfileResponse
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path

interface ProfileOrcService {

    @GET("v1/public/profile/item/{itemId}")
    @retrofit2.http.Headers("FINN-GW-Service: USER-PROFILE-ORC-API")
    suspend fun itemWithProfile(
        @Path("itemId")
        itemId: String,
        @Header("X-Client-ID")
        clientId: String = Headers.clientIdHeader
    ): Either<Throwable, ItemWithProfileResponse>
}
