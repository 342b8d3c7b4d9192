package com.oblera.nmp.trust.feedback.output.privatelisting

import com.oblera.nmp.trust.feedback.model.IncomingFeedbackItemData
import com.oblera.nmp.trust.feedback.model.OutgoingFeedbackItemData
import com.oblera.nmp.trust.feedback.model.PendingFeedbackData

/** What processing an event gives: a change of the screen's state, or a place to go. */
sealed interface PrivateFeedbackResult

/** A change of the screen's state; the reducer applies it. */
sealed interface ViewResult : PrivateFeedbackResult

sealed interface NavigationEvent : PrivateFeedbackResult {
    data object Close : NavigationEvent
    data class OpenReviewFlow(val tradeId: String) : NavigationEvent
    data class OpenProfile(val userId: String) : NavigationEvent
    data class OpenConversation(val itemId: String, val userId: String?, val conversationId: String) : NavigationEvent
}

/** The tabs of the user's reviews. */
enum class ProfileTrustFeedbackTab { Received, Given }

sealed interface GeneralResult : ViewResult {
    data object StartLoading : GeneralResult
    data object StopLoading : GeneralResult
    data object Error : GeneralResult
    data object ClearSnackbar : GeneralResult

    /** The first page of each list. */
    data class FeedbackLoaded(
        val pending: List<PendingFeedbackData>,
        val hasMorePending: Boolean,
        val given: List<OutgoingFeedbackItemData>,
        val hasMoreGiven: Boolean,
        val received: List<IncomingFeedbackItemData>,
        val hasMoreReceived: Boolean,
    ) : GeneralResult

    data class AppendPending(val page: Int, val append: List<PendingFeedbackData>, val hasMore: Boolean) : GeneralResult
    data class AppendReceived(val page: Int, val items: List<IncomingFeedbackItemData>, val hasMore: Boolean) : GeneralResult
    data class AppendGiven(val page: Int, val items: List<OutgoingFeedbackItemData>, val hasMore: Boolean) : GeneralResult

    /** Without a message the screen shows the general error. */
    data class ShowErrorMessage(val message: String? = null) : GeneralResult
    data class ShowSuccessMessage(val message: String) : GeneralResult
}

sealed interface ReplyResult : ViewResult {
    /** Opens the reply field of the trade's received review, or closes it when open. */
    data class ToggleReply(val tradeId: String) : ReplyResult
    data class ReplyInputUpdate(val tradeId: String, val text: String) : ReplyResult
    data class ReplyInProgress(val tradeId: String) : ReplyResult
    data class ReplyFailed(val tradeId: String) : ReplyResult
    data class ShowDeleteReplySheet(val tradeId: String) : ReplyResult
    data object HideDeleteReplySheet : ReplyResult
}

sealed interface DeleteReviewResult : ViewResult {
    data class ShowDeleteReviewSheet(val tradeId: String) : DeleteReviewResult
    data object HideDeleteReviewSheet : DeleteReviewResult
}

sealed interface DisputeResult : ViewResult {
    data class OpenDisputeDialog(val tradeId: String, val itemId: String?, val userId: String?) : DisputeResult
    data object HideDisputeSheet : DisputeResult
    data class DisputeInputUpdated(val comment: String) : DisputeResult
    data object NextDisputePage : DisputeResult
    data object PreviousDisputePage : DisputeResult
    data class SetSensitive(val selected: Boolean) : DisputeResult
    data class SetTradeHappened(val selected: Boolean) : DisputeResult
}
