/*
 * Turns the user's trade data into the cards of the pending, received and given lists, and
 * supplies the general error text. Each list method maps its input one to one, so the cards keep
 * the input's order and count. Received and given items pick a card type by their subtype and by
 * whether a review is present. Reviews and replies become display states through the private
 * toState helpers, which format score, role, name and dates with the resource provider and date
 * formatter. The reducer calls these methods both when the first pages load and when later pages
 * are appended.
 */
package com.oblera.nmp.trust.feedback.output.privatelisting

import com.oblera.nmp.trust.feedback.model.ExpiredFeedbackData
import com.oblera.nmp.trust.feedback.model.ExpiredIncomingFeedbackData
import com.oblera.nmp.trust.feedback.model.GivenFeedbackData
import com.oblera.nmp.trust.feedback.model.IncomingFeedbackItemData
import com.oblera.nmp.trust.feedback.model.OutgoingFeedbackItemData
import com.oblera.nmp.trust.feedback.model.PendingFeedbackData
import com.oblera.nmp.trust.feedback.model.ReceivedFeedbackData
import com.oblera.nmp.trust.feedback.model.ReplyData
import com.oblera.nmp.trust.feedback.model.ReviewData
import com.oblera.nmp.trust.feedback.model.Role
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.items.DeletedIncomingReview
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.items.DeletedOutgoingReview
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.items.ExpiredIncomingReview
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.items.ExpiredReview
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.items.GivenReview
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.items.PendingReview
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.items.ReceivedReview
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.items.ReplyState
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.items.ReviewListItem
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.items.ReviewState
import no.fenrivex.android.util.ResourceProvider
import no.fenrivex.trust.R
import no.fenrivex.trustcomponent.utils.FormatUtils
import no.fenrivex.trustcomponent.utils.TrustDateFormatter

/** Makes the cards of the my-reviews lists from the user's trades. */
interface PrivateFeedbackConverter {
    fun pending(items: List<PendingFeedbackData>): List<PendingReview>
    fun received(items: List<IncomingFeedbackItemData>): List<ReviewListItem>
    fun given(items: List<OutgoingFeedbackItemData>): List<ReviewListItem>
    fun generalError(): String
}

internal class PrivateFeedbackConverterImpl(
    private val resourceProvider: ResourceProvider,
    private val dateFormatter: TrustDateFormatter,
) : PrivateFeedbackConverter {

    /**
     * A trade with no ad, or an ad with no title, gets an empty title instead of null; the image
     * url is passed on as it is and may still be null.
     */
    override fun pending(items: List<PendingFeedbackData>) = items.map {
        PendingReview(it.tradeId, it.item?.title.orEmpty(), it.isBuyer, it.participantUserId, it.userName, it.item?.imageUrl, it.expiresAt)
    }

    /** A received trade without a review is one whose review its author deleted. */
    override fun received(items: List<IncomingFeedbackItemData>) = items.map {
        // The when is an expression with no else branch, so its two branches must cover every
        // subtype; a new subtype will not compile here until it gets a branch. On the deleted card
        // the reply, if there is one, is still carried over.
        when (it) {
            is ReceivedFeedbackData -> it.review?.let { review ->
                ReceivedReview(it.tradeId, it.item?.title.orEmpty(), it.isBuyer, it.participantUserId, it.userName, it.item?.id, review.toState(it.reply), it.isDisputed)
            } ?: DeletedIncomingReview(it.tradeId, it.item?.title.orEmpty(), it.isBuyer, it.participantUserId, it.userName, it.reply?.toState())
            is ExpiredIncomingFeedbackData -> ExpiredIncomingReview(it.tradeId, it.item?.title.orEmpty(), it.isBuyer, it.participantUserId, it.userName)
        }
    }

    /** A given trade without a review is one whose review the user deleted. */
    override fun given(items: List<OutgoingFeedbackItemData>) = items.map {
        // Mirrors received: a present review becomes a GivenReview with its reply, a missing one
        // becomes a deleted card that still keeps any reply, and an expired trade gets a card with
        // neither review nor reply.
        when (it) {
            is GivenFeedbackData -> it.review?.let { review ->
                GivenReview(it.tradeId, it.item?.title.orEmpty(), it.isBuyer, it.participantUserId, it.userName, review.toState(it.reply))
            } ?: DeletedOutgoingReview(it.tradeId, it.item?.title.orEmpty(), it.isBuyer, it.participantUserId, it.userName, it.reply?.toState())
            is ExpiredFeedbackData -> ExpiredReview(it.tradeId, it.item?.title.orEmpty(), it.isBuyer, it.participantUserId, it.userName)
        }
    }

    /**
     * The text comes from the shared design library's resources, not from this module's R.
     */
    override fun generalError() = resourceProvider.getString(no.fenrivex.dna.R.string.generic_error)

    /**
     * Role BUYER gives the buyer label, and any other role gives the seller label. A null name
     * becomes the anonymous label. An empty review text becomes null, so empty and missing text
     * reach the card in the same form.
     */
    private fun ReviewData.toState(reply: ReplyData?) = ReviewState(
        reviewId = id,
        score = FormatUtils.formatScore(resourceProvider, score),
        name = name ?: resourceProvider.getString(R.string.trust_anonymous_user),
        role = resourceProvider.getString(if (role == Role.BUYER) R.string.trust_buyer else R.string.trust_seller),
        date = dateFormatter.formatDate(date, FormatUtils.DateType.FULL),
        reviewText = reviewText?.takeIf { it.isNotEmpty() },
        reply = reply?.toState(),
    )

    /**
     * The reply date falls back to an empty string when the formatter gives null, whereas the
     * review's date above is passed on exactly as the formatter returns it.
     */
    private fun ReplyData.toState() = ReplyState(id, dateFormatter.formatDate(replyDate, FormatUtils.DateType.FULL).orEmpty(), text)
}
