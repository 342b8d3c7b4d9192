package no.fenrivex.nam2data

import arrow.core.Either
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path

/** The ad view service (NAM2) of the gateway: an ad as its object page shows it. */
interface Nam2Service {
    @GET("adview/{adId}")
    @Headers("FINN-GW-Service: NAM2")
    suspend fun getRecommerceAd(@Path("adId") adId: Long): Either<Throwable, RecommerceAdViewData>

    /** An ad as its ad view gives it, with the response, so that a caller can tell a missing ad. */
    @GET("adview/{adId}")
    @Headers("FINN-GW-Service: NAM2")
    fun getAdViewWithResponse(@Path("adId") adId: Long): Single<Response<AdViewData>>
}
