package com.oblera.nmp.trust.service

import com.oblera.nmp.trust.service.response.CreateTradeResponse
import io.reactivex.Single
import retrofit2.http.POST
import retrofit2.http.Query

/** The gateway's review runway: a trade between the seller and the buyer picked in a conversation. */
interface ReviewRunwayService {
    @POST("review-runway/v1/trades")
    @retrofit2.http.Headers("FINN-GW-Service: REVIEW-RUNWAY")
    fun createTrade(@Query("rateId") rateId: String?, @Query("adId") adId: Long): Single<CreateTradeResponse>
}
