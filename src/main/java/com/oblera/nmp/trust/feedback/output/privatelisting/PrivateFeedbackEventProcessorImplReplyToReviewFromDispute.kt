/*
 * Turns a reply request made from the dispute sheet into two results in a fixed order: first
 * hiding the dispute sheet, then toggling the reply field for the event's trade.
 */
package com.oblera.nmp.trust.feedback.output.privatelisting

import com.oblera.nmp.trust.feedback.output.privatelisting.ui.DisputeEvent
import kotlinx.coroutines.flow.FlowCollector

private suspend fun FlowCollector<PrivateFeedbackResult>.replyToReviewFromDispute(
    event: DisputeEvent.ReplyToReview,
) {
    // close dispute sheet
    emit(DisputeResult.HideDisputeSheet)

    // open reply sheet
    emit(ReplyResult.ToggleReply(tradeId = event.tradeId))
}
