package com.oblera.nmp.trust.feedback.output.privatelisting.ui.items

import java.util.Date

/** One card of the my-reviews lists, as the converter makes it from the user's trades. */
sealed interface ReviewListItem {
    val tradeId: String
    val itemTitle: String
    val userIsBuyer: Boolean
    val userId: String?
    val userName: String?
}

/** A review as a card shows it: the score out of ten, the author's role and the date already formatted. */
data class ReviewState(
    val reviewId: String,
    val score: String,
    val name: String,
    val role: String,
    val date: String?,
    val reviewText: String?,
    val reply: ReplyState?,
)

data class ReplyState(val id: String, val date: String, val replyText: String)

/** A reply being written to a received review. */
data class ReplyInProgress(val text: String, val sending: Boolean = false)

data class PendingReview(
    override val tradeId: String,
    override val itemTitle: String,
    override val userIsBuyer: Boolean,
    override val userId: String?,
    override val userName: String?,
    val itemImage: String?,
    val expiryDate: Date?,
) : ReviewListItem

data class GivenReview(
    override val tradeId: String,
    override val itemTitle: String,
    override val userIsBuyer: Boolean,
    override val userId: String?,
    override val userName: String?,
    val review: ReviewState,
) : ReviewListItem

data class ReceivedReview(
    override val tradeId: String,
    override val itemTitle: String,
    override val userIsBuyer: Boolean,
    override val userId: String?,
    override val userName: String?,
    val itemId: String?,
    val review: ReviewState,
    val isDisputed: Boolean,
    val replyInProgress: ReplyInProgress? = null,
) : ReviewListItem

/** A trade the user let pass without a review. */
data class ExpiredReview(
    override val tradeId: String,
    override val itemTitle: String,
    override val userIsBuyer: Boolean,
    override val userId: String?,
    override val userName: String?,
) : ReviewListItem

/** A received review that its author deleted; the user's reply to it may remain. */
data class DeletedIncomingReview(
    override val tradeId: String,
    override val itemTitle: String,
    override val userIsBuyer: Boolean,
    override val userId: String?,
    override val userName: String?,
    val reply: ReplyState?,
) : ReviewListItem

/** A review the user gave and deleted. */
data class DeletedOutgoingReview(
    override val tradeId: String,
    override val itemTitle: String,
    override val userIsBuyer: Boolean,
    override val userId: String?,
    override val userName: String?,
    val reply: ReplyState?,
) : ReviewListItem

/** The other side let the trade pass without reviewing the user. */
data class ExpiredIncomingReview(
    override val tradeId: String,
    override val itemTitle: String,
    override val userIsBuyer: Boolean,
    override val userId: String?,
    override val userName: String?,
) : ReviewListItem

/** The other side may still review the user. */
data class PendingIncomingReview(
    override val tradeId: String,
    override val itemTitle: String,
    override val userIsBuyer: Boolean,
    override val userId: String?,
    override val userName: String?,
) : ReviewListItem
