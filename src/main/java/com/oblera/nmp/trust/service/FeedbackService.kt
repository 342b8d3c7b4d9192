/*
 * Retrofit declarations for the calls that change the user's own reviews: posting and deleting a
 * reply, deleting a review and disputing a received one. Each call sends the same gateway service
 * header and returns its outcome as an Either with Unit on success.
 */
package com.oblera.nmp.trust.service

import arrow.core.Either
import com.oblera.nmp.trust.service.response.DisputeBody
import com.oblera.nmp.trust.service.response.ReplyBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.POST
import retrofit2.http.Path

/** Changes to the user's own reviews, on the "trust" Retrofit (which carries the user's token). */
interface FeedbackService {

    /**
     * The reply is addressed by trade id, not by review id.
     */
    @POST("feedback/api/trades/{tradeId}/reply")
    @retrofit2.http.Headers("FINN-GW-Service: TRUST-AND-REPUTATION-FEEDBACK-API")
    suspend fun postReply(@Path("tradeId") tradeId: String, @Body reply: ReplyBody): Either<Throwable, Unit>

    /**
     * Deletion takes the reply's own id, not the trade id.
     */
    @DELETE("feedback/api/replies/{replyId}")
    @retrofit2.http.Headers("FINN-GW-Service: TRUST-AND-REPUTATION-FEEDBACK-API")
    suspend fun deleteReply(@Path("replyId") replyId: String): Either<Throwable, Unit>

    /**
     * The path names the review's feedback id.
     */
    @DELETE("feedback/api/feedback/{feedbackId}")
    @retrofit2.http.Headers("FINN-GW-Service: TRUST-AND-REPUTATION-FEEDBACK-API")
    suspend fun deleteReview(@Path("feedbackId") feedbackId: String): Either<Throwable, Unit>

    /**
     * The dispute is filed against the trade and carries the DisputeBody answers.
     */
    @POST("feedback/api/trades/{tradeId}/dispute")
    @retrofit2.http.Headers("FINN-GW-Service: TRUST-AND-REPUTATION-FEEDBACK-API")
    suspend fun submitDispute(@Path("tradeId") tradeId: String, @Body dispute: DisputeBody): Either<Throwable, Unit>
}
