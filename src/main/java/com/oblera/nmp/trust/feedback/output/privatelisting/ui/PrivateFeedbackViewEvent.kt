/*
 * Every event the my-reviews screen can send. The hierarchy is sealed, so a when over these events
 * can be checked for exhaustiveness. ReplyEvent and DisputeEvent group the events of the reply
 * field and of the report flow.
 */
package com.oblera.nmp.trust.feedback.output.privatelisting.ui

/** What the user does on the my-reviews screen; the view model hands each to the event processor. */
sealed interface PrivateFeedbackViewEvent

/**
 * Sent by the top bar's back arrow.
 */
data object GoBack : PrivateFeedbackViewEvent

/**
 * Sent by the view model itself whenever viewStateFlow gets a new collector.
 */
data object Load : PrivateFeedbackViewEvent

/**
 * Sent by the error screen's retry button.
 */
data object Reload : PrivateFeedbackViewEvent

/** The next page of the received or given list, after the page [state] holds. */
data class LoadMore(val state: FeedbackListState) : PrivateFeedbackViewEvent

/** The pending trades' [page] (zero-based). */
data class LoadMorePending(val page: Int) : PrivateFeedbackViewEvent

data class GiveReview(val tradeId: String, val isBuyer: Boolean) : PrivateFeedbackViewEvent

/**
 * Sent from a card title's name link, which exists only when both the user id and the name are
 * known.
 */
data class OpenProfile(val userId: String) : PrivateFeedbackViewEvent

data class DeleteReviewClicked(val tradeId: String) : PrivateFeedbackViewEvent

/**
 * Keyed by the review's id rather than the trade id that DeleteReviewClicked carries.
 */
data class DeleteReviewAcknowledged(val feedbackId: String) : PrivateFeedbackViewEvent

data object DeleteReviewCancelled : PrivateFeedbackViewEvent

data class OnError(val errorMessage: String) : PrivateFeedbackViewEvent

/**
 * Sent once the snackbar is dismissed or times out, but not when a newer message interrupts it.
 */
data object SnackbarDismissed : PrivateFeedbackViewEvent

sealed interface ReplyEvent : PrivateFeedbackViewEvent {
    data class OpenReply(val tradeId: String) : ReplyEvent
    data class CancelReply(val tradeId: String) : ReplyEvent
    data class ReplyInputChanged(val tradeId: String, val text: String) : ReplyEvent
    data class SendReply(val tradeId: String, val reply: String) : ReplyEvent
    data class DeleteReplyClicked(val tradeId: String) : ReplyEvent
    /**
     * Keyed by the reply's id, whereas the other reply events use the trade id.
     */
    data class DeleteReplyAcknowledged(val replyId: String) : ReplyEvent
    data object DeleteReplyCancelled : ReplyEvent
}

/** The steps of reporting a received review; itemId is the traded ad's id. */
sealed interface DisputeEvent : PrivateFeedbackViewEvent {
    /**
     * The listing and counterparty ids may be null.
     */
    data class ReportFeedback(val tradeId: String, val listingId: String?, val counterpartyId: String?) : DisputeEvent
    data class DismissDisputeDialog(val adId: String, val track: Boolean) : DisputeEvent
    data class OnCommentChanged(val comment: String) : DisputeEvent
    data class OpenConversation(val itemId: String, val userId: String?) : DisputeEvent
    data class PopDisputePage(val itemId: String, val targetPage: Int) : DisputeEvent
    data class NextDisputePage(val itemId: String, val targetPage: Int) : DisputeEvent
    data class SubmitDispute(
        val tradeId: String,
        val adId: String?,
        val sensitive: Boolean,
        val tradeHappened: Boolean,
        val comment: String,
    ) : DisputeEvent
    data class SensitiveSelection(val selected: Boolean) : DisputeEvent
    data class TradeHappenedSelection(val selected: Boolean) : DisputeEvent
    data class StartDispute(val itemId: String) : DisputeEvent
    data class ReplyToReview(val itemId: String, val tradeId: String) : DisputeEvent
}
