/*
 * Loads pages of the user's given, received and pending feedback from FeedbackServiceV2 and maps
 * each response item to the listing's models. Replies, deletions and disputes are passed to
 * FeedbackService unchanged. Each service call returns an Either, and map changes only a
 * successful value, so a Left error is returned as it is. The private extensions read the shared
 * fields from each item's trade, and isExpired decides which model an item becomes.
 */
package com.oblera.nmp.trust.feedback

import arrow.core.Either
import com.oblera.nmp.trust.feedback.model.ExpiredFeedbackData
import com.oblera.nmp.trust.feedback.model.ExpiredIncomingFeedbackData
import com.oblera.nmp.trust.feedback.model.GivenFeedbackData
import com.oblera.nmp.trust.feedback.model.IncomingPrivateFeedback
import com.oblera.nmp.trust.feedback.model.Item
import com.oblera.nmp.trust.feedback.model.OutgoingPrivateFeedback
import com.oblera.nmp.trust.feedback.model.PendingFeedbackData
import com.oblera.nmp.trust.feedback.model.PendingPrivateFeedback
import com.oblera.nmp.trust.feedback.model.ReceivedFeedbackData
import com.oblera.nmp.trust.feedback.model.ReplyData
import com.oblera.nmp.trust.feedback.model.ReviewData
import com.oblera.nmp.trust.feedback.model.Role
import com.oblera.nmp.trust.profile.PagingInfo
import com.oblera.nmp.trust.service.FeedbackService
import com.oblera.nmp.trust.service.FeedbackServiceV2
import com.oblera.nmp.trust.service.response.DisputeBody
import com.oblera.nmp.trust.service.response.PagingResponse
import com.oblera.nmp.trust.service.response.PrivateFeedbackItemResponse
import com.oblera.nmp.trust.service.response.ReplyBody

/** The user's own reviews from the feedback services, read into the listing's models. */
class FeedbackRepositoryImpl(
    private val feedbackServiceV2: FeedbackServiceV2,
    private val feedbackService: FeedbackService,
) : FeedbackRepository {

    /**
     * An item with status "EXPIRED" becomes ExpiredFeedbackData, which has no review or reply; any
     * other item becomes GivenFeedbackData with both.
     */
    override suspend fun getGivenFeedback(page: Int): Either<Throwable, OutgoingPrivateFeedback> =
        feedbackServiceV2.getGivenFeedback(page).map { response ->
            OutgoingPrivateFeedback(
                items = response.items.map { if (it.isExpired()) it.toExpired() else it.toGiven() },
                pagingInfo = response.paging.toPagingInfo(),
            )
        }

    /**
     * Same split as the given page, but a received item also carries its disputed flag.
     */
    override suspend fun getReceivedFeedback(page: Int): Either<Throwable, IncomingPrivateFeedback> =
        feedbackServiceV2.getReceivedFeedback(page).map { response ->
            IncomingPrivateFeedback(
                items = response.items.map { if (it.isExpired()) it.toExpiredIncoming() else it.toReceived() },
                pagingInfo = response.paging.toPagingInfo(),
            )
        }

    override suspend fun getPendingFeedback(page: Int): Either<Throwable, PendingPrivateFeedback> =
        feedbackServiceV2.getPending(page).map { response ->
            PendingPrivateFeedback(
                items = response.items.map {
                    // Here the name is passed before the participant id, the opposite order to the
                    // given and received models.
                    PendingFeedbackData(it.tradeId(), it.item(), it.isBuyer(), it.userName(), it.participantUserId(), it.trade.expiryDate)
                },
                pagingInfo = response.paging.toPagingInfo(),
            )
        }

    /**
     * The reply text is wrapped in ReplyBody; the service result is returned as it is.
     */
    override suspend fun postReply(tradeId: String, reply: String): Either<Throwable, Unit> =
        feedbackService.postReply(tradeId, ReplyBody(reply))

    override suspend fun deleteReply(replyId: String): Either<Throwable, Unit> =
        feedbackService.deleteReply(replyId)

    override suspend fun deleteReview(feedbackId: String): Either<Throwable, Unit> =
        feedbackService.deleteReview(feedbackId)

    /**
     * The three answers are packed into one DisputeBody for the trade.
     */
    override suspend fun submitDispute(
        tradeId: String,
        sensitive: Boolean,
        tradeHappened: Boolean,
        comment: String
    ): Either<Throwable, Unit> = feedbackService.submitDispute(tradeId, DisputeBody(sensitive, tradeHappened, comment))

    /**
     * An exact, case-sensitive comparison: any other status, or none, counts as not expired.
     */
    private fun PrivateFeedbackItemResponse.isExpired() = status == "EXPIRED"

    /**
     * A missing trade id becomes an empty string.
     */
    private fun PrivateFeedbackItemResponse.tradeId() = trade.tradeId.orEmpty()

    /**
     * The item's id, title and image are copied from the trade.
     */
    private fun PrivateFeedbackItemResponse.item() = Item(trade.itemExternalId, trade.itemTitle, trade.itemImage)

    /** The user bought when the user was not the seller. */
    private fun PrivateFeedbackItemResponse.isBuyer() = trade.isSeller == false

    /**
     * Only the first participant is used, and the result is null when the list is missing or
     * empty.
     */
    private fun PrivateFeedbackItemResponse.userName() = trade.participants?.firstOrNull()?.name

    private fun PrivateFeedbackItemResponse.participantUserId() = trade.participants?.firstOrNull()?.localProfileId

    /**
     * Role.valueOf throws on a role name the enum does not have; inside map this is thrown out of
     * the call instead of becoming a Left.
     */
    private fun PrivateFeedbackItemResponse.reviewData() =
        review?.let { ReviewData(it.id, it.score, it.authorName, Role.valueOf(it.role), it.givenAt, it.text) }

    /**
     * Null when the item has no reply.
     */
    private fun PrivateFeedbackItemResponse.replyData() = reply?.let { ReplyData(it.id, it.text, it.givenAt) }

    private fun PrivateFeedbackItemResponse.toGiven() =
        GivenFeedbackData(tradeId(), item(), isBuyer(), participantUserId(), userName(), reviewData(), replyData())

    private fun PrivateFeedbackItemResponse.toExpired() =
        ExpiredFeedbackData(tradeId(), item(), isBuyer(), participantUserId(), userName())

    private fun PrivateFeedbackItemResponse.toReceived() =
        ReceivedFeedbackData(tradeId(), item(), isBuyer(), participantUserId(), userName(), reviewData(), replyData(), disputed)

    private fun PrivateFeedbackItemResponse.toExpiredIncoming() =
        ExpiredIncomingFeedbackData(tradeId(), item(), isBuyer(), participantUserId(), userName())

    /**
     * The paging fields are copied one to one.
     */
    private fun PagingResponse.toPagingInfo() = PagingInfo(page, pageCount, totalCount, pageSize)
}
