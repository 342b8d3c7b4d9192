package com.oblera.nmp.trust.service

import arrow.core.Either
import com.oblera.nmp.trust.service.response.ReviewActionResponse
import com.oblera.nmp.trust.service.response.UserTokenResponse
import io.reactivex.Single
import no.fenrivex.trustcomponent.api.CreateTradeResponse
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The gateway's review runway: the token that the trust services take as the user's login, and a trade between
 * the seller and the buyer picked in a conversation.
 */
interface ReviewRunwayService {

    @GET("review-runway/v1/user-token")
    @retrofit2.http.Headers("FINN-GW-Service: REVIEW-RUNWAY")
    suspend fun getUserToken(
        @Header("X-Client-ID")
        clientId: String = Headers.clientIdHeader
    ): Either<Throwable, UserTokenResponse>

    @POST("review-runway/v1/trades")
    @retrofit2.http.Headers("FINN-GW-Service: REVIEW-RUNWAY")
    fun createTrade(@Query("rateId") rateId: String?, @Query("adId") adId: Long): Single<CreateTradeResponse>

    /** Whether the seller of an ad may review its trade, and the trade when one is made (ad management). */
    @GET("review-runway/v1/ads/{adId}/review-action")
    @retrofit2.http.Headers("FINN-GW-Service: REVIEW-RUNWAY")
    fun getReviewAction(@Path("adId") adId: Long): Single<ReviewActionResponse>
}
