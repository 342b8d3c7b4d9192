/*
 * Declares suspending feedback operations: paged loading of given, received and pending feedback,
 * plus replying, deleting and disputing. Each returns an Either holding a Throwable on failure
 * instead of throwing.
 */
package com.oblera.nmp.trust.feedback

import arrow.core.Either
import com.oblera.nmp.trust.feedback.model.IncomingPrivateFeedback
import com.oblera.nmp.trust.feedback.model.OutgoingPrivateFeedback
import com.oblera.nmp.trust.feedback.model.PendingPrivateFeedback

interface FeedbackRepository {
    suspend fun getGivenFeedback(page: Int = 0): Either<Throwable, OutgoingPrivateFeedback>
    suspend fun getReceivedFeedback(page: Int = 0): Either<Throwable, IncomingPrivateFeedback>
    suspend fun getPendingFeedback(page: Int = 0): Either<Throwable, PendingPrivateFeedback>
    /**
     * Replies are keyed by trade id, while deletion takes the reply's own id.
     */
    suspend fun postReply(tradeId: String, reply: String): Either<Throwable, Unit>
    suspend fun deleteReply(replyId: String): Either<Throwable, Unit>
    suspend fun deleteReview(feedbackId: String): Either<Throwable, Unit>
    suspend fun submitDispute(
        tradeId: String,
        sensitive: Boolean,
        tradeHappened: Boolean,
        comment: String
    ): Either<Throwable, Unit>
}
