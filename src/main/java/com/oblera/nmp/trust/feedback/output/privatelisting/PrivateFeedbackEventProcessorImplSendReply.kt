/*
 * Posts a reply to a trade's feedback and reports progress, failure or success as results on the
 * flow collector. The repository and resource provider come from the processor impl, and a
 * successful post triggers impl.loadAll.
 */
package com.oblera.nmp.trust.feedback.output.privatelisting

import com.oblera.nmp.trust.feedback.output.privatelisting.ui.ReplyEvent
import kotlinx.coroutines.flow.FlowCollector
import no.fenrivex.trust.R

/**
 * When the post succeeds, the success message is emitted last in both branches, after either the
 * reloaded data or the reply toggle.
 */
internal suspend fun FlowCollector<PrivateFeedbackResult>.sendReply(
    event: ReplyEvent.SendReply,
    impl: PrivateFeedbackEventProcessorImpl,
) {
    // This is emitted before the network call, so the in-progress marker for this trade comes
    // before ReplyFailed or the reload results.
    emit(ReplyResult.ReplyInProgress(event.tradeId))
    // After a successful post the full list is reloaded; a failed reload closes the reply field
    // and still emits the success message, without the data.
    impl.feedbackRepository.postReply(
        tradeId = event.tradeId,
        reply = event.reply,
    ).fold(
        ifLeft = {
            emit(ReplyResult.ReplyFailed(event.tradeId))
        },
        ifRight = {
            impl.loadAll().fold(
                ifLeft = {
                    emit(ReplyResult.ToggleReply(event.tradeId))
                    emit(
                        GeneralResult.ShowSuccessMessage(
                            impl.resourceProvider.getString(R.string.trust_reply_sent_successfully),
                        ),
                    )
                },

                ifRight = {
                    emit(it)
                    emit(
                        GeneralResult.ShowSuccessMessage(
                            impl.resourceProvider.getString(R.string.trust_reply_sent_successfully),
                        ),
                    )
                },
            )
        },
    )
}
