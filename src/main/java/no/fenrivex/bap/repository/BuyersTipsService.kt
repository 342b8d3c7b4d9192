package no.fenrivex.bap.repository

import arrow.core.Either
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path

/** The gateway's buyer's tips for an ad's object page. */
interface BuyersTipsService {
    @GET("buyers-tips/{adId}")
    @Headers("FINN-GW-Service: RC-BUYER-EXPERIENCE-API")
    suspend fun getBuyersTips(@Path("adId") adId: Long): Either<Throwable, BuyersTips>
}
