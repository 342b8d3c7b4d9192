/*
 * Declares the Retrofit endpoints for the v6 and v7 category lists. Both send the same gateway
 * header and return an Either whose Left holds the failure, and v6 sends profile=mobile unless
 * told otherwise.
 */
package com.oblera.nmp.frontpage.data.marketgrid

import arrow.core.Either
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

interface MarketGridService {
    @Headers("FINN-GW-Service:MARKETPLACE-NAV-BAR")
    @GET("public/v6/categories")
    suspend fun getMarketsV6(@Query("profile") profile: String? = "mobile"): Either<Throwable, MarketGridDto>

    @Headers("FINN-GW-Service:MARKETPLACE-NAV-BAR")
    @GET("public/v7/categories")
    suspend fun getMarketsV7(): Either<Throwable, MarketGridDto>
}
