/*
 * Folds each ViewResult into a new PrivateFeedbackViewState by copying the old one, so every
 * branch returns a fresh state and nothing is changed in place. Loaded and appended pages pass
 * through the converter before they are stored. Reply results edit the received card that matches
 * a trade id. The delete-reply, delete-review and dispute sheets are built from the cards already
 * in the lists. Later dispute steps edit the open sheet through updateDispute.
 */
package com.oblera.nmp.trust.feedback.output.privatelisting

import com.oblera.nmp.trust.feedback.output.privatelisting.ui.DeleteReplyState
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.DeleteReviewState
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.DisputeReviewPage
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.DisputeReviewState
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.GivenState
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.PendingState
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.PrivateFeedbackViewState
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.ReceivedState
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.items.GivenReview
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.items.ReceivedReview
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.items.ReplyInProgress
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.items.ReviewListItem

/** Applies a result to the screen's state. */
interface PrivateFeedbackReducer {
    fun reduce(state: PrivateFeedbackViewState, result: ViewResult): PrivateFeedbackViewState
}

internal class PrivateFeedbackReducerImpl(
    private val converter: PrivateFeedbackConverter,
) : PrivateFeedbackReducer {

    /**
     * The when has no else branch, so every ViewResult subtype needs a branch of its own here.
     */
    override fun reduce(state: PrivateFeedbackViewState, result: ViewResult): PrivateFeedbackViewState = when (result) {
        // Starting a load clears any earlier error. The screen checks error before loading, so a
        // retry leaves the error view and shows the spinner. StopLoading leaves error as it is, so
        // a failure reported earlier stays visible.
        GeneralResult.StartLoading -> state.copy(loading = true, error = false)
        GeneralResult.StopLoading -> state.copy(loading = false)
        GeneralResult.Error -> state.copy(error = true)
        // The screen's snackbar effect is keyed on this message, so the message must return to
        // null before the same text can be shown a second time.
        GeneralResult.ClearSnackbar -> state.copy(snackbarMessage = null)
        is GeneralResult.FeedbackLoaded -> state.copy(
            error = false,
            pendingState = PendingState(converter.pending(result.pending), 0, result.hasMorePending),
            receivedState = ReceivedState(converter.received(result.received), 0, result.hasMoreReceived),
            givenState = GivenState(converter.given(result.given), 0, result.hasMoreGiven),
        )
        is GeneralResult.AppendPending -> state.copy(
            pendingState = PendingState(state.pendingState.items + converter.pending(result.append), result.page, result.hasMore),
        )
        is GeneralResult.AppendReceived -> state.copy(
            receivedState = ReceivedState(state.receivedState.items + converter.received(result.items), result.page, result.hasMore),
        )
        is GeneralResult.AppendGiven -> state.copy(
            givenState = GivenState(state.givenState.items + converter.given(result.items), result.page, result.hasMore),
        )
        is GeneralResult.ShowErrorMessage -> state.copy(snackbarMessage = result.message ?: converter.generalError())
        is GeneralResult.ShowSuccessMessage -> state.copy(snackbarMessage = result.message)

        is ReplyResult.ToggleReply -> state.updateReceived(result.tradeId) {
            // Opening starts with empty text, and closing sets the field to null, so any text
            // typed so far is discarded.
            it.copy(replyInProgress = if (it.replyInProgress == null) ReplyInProgress("") else null)
        }
        is ReplyResult.ReplyInputUpdate -> state.updateReceived(result.tradeId) {
            // A fresh ReplyInProgress is built from the text alone, so its other fields take their
            // defaults rather than keeping the previous values.
            it.copy(replyInProgress = ReplyInProgress(result.text))
        }
        is ReplyResult.ReplyInProgress -> state.updateReceived(result.tradeId) {
            // This only marks the reply as sending when the field is open; a card with no reply in
            // progress is left unchanged.
            it.copy(replyInProgress = it.replyInProgress?.copy(sending = true))
        }
        is ReplyResult.ReplyFailed -> state.updateReceived(result.tradeId) {
            // The typed text is kept so the user can try again, and the general error message is
            // set on the state returned by updateReceived.
            it.copy(replyInProgress = it.replyInProgress?.copy(sending = false))
        }.copy(snackbarMessage = converter.generalError())
        is ReplyResult.ShowDeleteReplySheet -> {
            // The first received card with this trade id is used. If there is no such card, or it
            // has no reply, deleteReplyState becomes null and the sheet stays closed.
            val reply = state.receivedState.items.filterIsInstance<ReceivedReview>().firstOrNull { it.tradeId == result.tradeId }?.review?.reply
            state.copy(deleteReplyState = reply?.let { DeleteReplyState(result.tradeId, it) })
        }
        ReplyResult.HideDeleteReplySheet -> state.copy(deleteReplyState = null)

        is DeleteReviewResult.ShowDeleteReviewSheet -> {
            // If no given card matches the trade id, deleteReviewState becomes null, which also
            // closes any sheet that was already open.
            val given = state.givenState.items.filterIsInstance<GivenReview>().firstOrNull { it.tradeId == result.tradeId }
            state.copy(deleteReviewState = given?.let(::DeleteReviewState))
        }
        DeleteReviewResult.HideDeleteReviewSheet -> state.copy(deleteReviewState = null)

        is DisputeResult.OpenDisputeDialog -> {
            // The dialog opens even when no card matches: hasReply is then false, and a null
            // itemId becomes an empty adId.
            val review = state.receivedState.items.filterIsInstance<ReceivedReview>().firstOrNull { it.tradeId == result.tradeId }
            state.copy(
                disputeReviewState = DisputeReviewState(
                    tradeId = result.tradeId,
                    adId = result.itemId.orEmpty(),
                    userId = result.userId,
                    hasReply = review?.review?.reply != null,
                ),
            )
        }
        DisputeResult.HideDisputeSheet -> state.copy(disputeReviewState = null)
        is DisputeResult.DisputeInputUpdated -> state.updateDispute { it.copy(comment = result.comment) }
        is DisputeResult.SetSensitive -> state.updateDispute { it.copy(sensitive = result.selected) }
        is DisputeResult.SetTradeHappened -> state.updateDispute { it.copy(tradeHappened = result.selected) }
        // Landing moves to Selection. Selection moves to Feedback only when sensitive is exactly
        // false and tradeHappened is exactly true, so an unanswered (null) choice leads to Claim;
        // for example, sensitive false with tradeHappened null goes to Claim. Any later page stays
        // where it is.
        DisputeResult.NextDisputePage -> state.updateDispute {
            it.copy(
                page = when (it.page) {
                    DisputeReviewPage.LandingPage -> DisputeReviewPage.SelectionPage
                    // A good trade with nothing sensitive is feedback to customer service; anything else is a claim.
                    DisputeReviewPage.SelectionPage ->
                        if (it.sensitive == false && it.tradeHappened == true) DisputeReviewPage.Feedback else DisputeReviewPage.Claim
                    else -> it.page
                },
            )
        }
        // Claim and Feedback go back to Selection; every other page, Selection and Landing
        // included, goes to Landing.
        DisputeResult.PreviousDisputePage -> state.updateDispute {
            it.copy(
                page = when (it.page) {
                    DisputeReviewPage.Claim, DisputeReviewPage.Feedback -> DisputeReviewPage.SelectionPage
                    else -> DisputeReviewPage.LandingPage
                },
            )
        }
    }

    /**
     * Every ReceivedReview with the trade id is updated, and all other item types pass through
     * untouched. When nothing matches, the list comes back with equal contents.
     */
    private fun PrivateFeedbackViewState.updateReceived(tradeId: String, update: (ReceivedReview) -> ReceivedReview) =
        copy(
            receivedState = receivedState.copy(
                items = receivedState.items.map { item: ReviewListItem ->
                    if (item is ReceivedReview && item.tradeId == tradeId) update(item) else item
                },
            ),
        )

    /**
     * When no dispute sheet is open, the update is skipped and the state stays null.
     */
    private fun PrivateFeedbackViewState.updateDispute(update: (DisputeReviewState) -> DisputeReviewState) =
        copy(disputeReviewState = disputeReviewState?.let(update))
}
