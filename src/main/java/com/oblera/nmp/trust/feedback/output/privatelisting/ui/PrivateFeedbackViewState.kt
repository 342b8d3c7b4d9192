package com.oblera.nmp.trust.feedback.output.privatelisting.ui

import com.oblera.nmp.trust.feedback.output.privatelisting.ProfileTrustFeedbackTab
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.items.GivenReview
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.items.PendingReview
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.items.ReviewListItem

/** The my-reviews screen: the pending trades shown above both tabs, the received and the given reviews, and at most one open sheet. */
data class PrivateFeedbackViewState(
    val loading: Boolean = false,
    val error: Boolean = false,
    val pendingState: PendingState = PendingState(),
    val receivedState: ReceivedState = ReceivedState(),
    val givenState: GivenState = GivenState(),
    val deleteReplyState: DeleteReplyState? = null,
    val deleteReviewState: DeleteReviewState? = null,
    val disputeReviewState: DisputeReviewState? = null,
    val snackbarMessage: String? = null,
)

/** The list of a tab: [page] is the last page loaded (zero-based). */
sealed interface FeedbackListState {
    val items: List<ReviewListItem>
    val page: Int
    val hasMore: Boolean
    val type: ProfileTrustFeedbackTab
}

/** The trades the user may still review. */
data class PendingState(
    val items: List<PendingReview> = emptyList(),
    val page: Int = 0,
    val hasMore: Boolean = false,
)

data class ReceivedState(
    override val items: List<ReviewListItem> = emptyList(),
    override val page: Int = 0,
    override val hasMore: Boolean = false,
) : FeedbackListState {
    override val type get() = ProfileTrustFeedbackTab.Received
}

data class GivenState(
    override val items: List<ReviewListItem> = emptyList(),
    override val page: Int = 0,
    override val hasMore: Boolean = false,
) : FeedbackListState {
    override val type get() = ProfileTrustFeedbackTab.Given
}

/** The reply of the received review of [tradeId], about to be deleted. */
data class DeleteReplyState(val tradeId: String, val reply: com.oblera.nmp.trust.feedback.output.privatelisting.ui.items.ReplyState)

/** The user's own review about to be deleted. */
data class DeleteReviewState(val item: GivenReview)

/** The pages of reporting a review, numbered by [index] as the sheet's events count them. */
enum class DisputeReviewPage(val index: Int) {
    LandingPage(1),
    SelectionPage(2),
    Claim(3),
    Feedback(3),
}

/** Reporting the review of [tradeId]; [adId] is the traded ad, [userId] the review's author. */
data class DisputeReviewState(
    val tradeId: String,
    val adId: String,
    val userId: String?,
    val hasReply: Boolean,
    val page: DisputeReviewPage = DisputeReviewPage.LandingPage,
    val comment: String = "",
    val sensitive: Boolean? = null,
    val tradeHappened: Boolean? = null,
)
