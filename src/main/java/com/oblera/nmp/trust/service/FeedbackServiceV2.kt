/*
 * Declares Retrofit suspend calls for feedback lists, each loading one page at a time with the
 * page size fixed at 50 in the URL. Every call sends a static gateway routing header plus an
 * X-Client-ID header that defaults to Headers.clientIdHeader. Results are returned as Either, with
 * the Left side holding a Throwable.
 */
package com.oblera.nmp.trust.service

import arrow.core.Either
import com.oblera.nmp.trust.service.response.PrivateFeedbackResponse
import com.oblera.nmp.trust.service.response.PublicFeedbackResponse
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query

interface FeedbackServiceV2 {

    /**
     * The page argument becomes the page query parameter, appended after the fixed pageSize=50.
     */
    @GET("v2/my-feedback/given?pageSize=50")
    @retrofit2.http.Headers("FINN-GW-SERVICE: TRUST-FEEDBACK-API")
    suspend fun getGivenFeedback(
        @Query("page")
        page: Int,
        @Header("X-Client-ID")
        clientId: String = Headers.clientIdHeader
    ): Either<Throwable, PrivateFeedbackResponse>

    @GET("v2/my-feedback/received?pageSize=50")
    @retrofit2.http.Headers("FINN-GW-SERVICE: TRUST-FEEDBACK-API")
    suspend fun getReceivedFeedback(
        @Query("page")
        page: Int,
        @Header("X-Client-ID")
        clientId: String = Headers.clientIdHeader
    ): Either<Throwable, PrivateFeedbackResponse>

    @GET("v2/my-feedback/pending?pageSize=50")
    @retrofit2.http.Headers("FINN-GW-SERVICE: TRUST-FEEDBACK-API")
    suspend fun getPending(
        @Query("page")
        page: Int,
        @Header("X-Client-ID")
        clientId: String = Headers.clientIdHeader
    ): Either<Throwable, PrivateFeedbackResponse>

    /**
     * sdrn is inserted into the URL path, and unlike the three my-feedback calls this one decodes
     * into PublicFeedbackResponse.
     */
    @GET("v2/public/users/{sdrn}/feedback?pageSize=50")
    @retrofit2.http.Headers("FINN-GW-SERVICE: TRUST-FEEDBACK-API")
    suspend fun getPublicFeedback(
        @Path("sdrn")
        sdrn: String,
        @Query("page")
        page: Int,
        @Header("X-Client-ID")
        clientId: String = Headers.clientIdHeader
    ): Either<Throwable, PublicFeedbackResponse>

}
