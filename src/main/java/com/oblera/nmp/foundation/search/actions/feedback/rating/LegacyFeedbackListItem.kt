/*
 * Shows the legacy yes/no feedback prompt in list form, driven by the handler's
 * reviewFeedbackState stream. Each button passes the latest state back to the handler, which
 * decides what happens next.
 */
package com.oblera.nmp.foundation.search.actions.feedback.rating

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rxjava2.subscribeAsState
import androidx.compose.ui.platform.LocalContext
import com.oblera.nmp.foundation.search.resultpage.FeedbackHandler
import com.oblera.nmp.warp.NMPTheme

@Composable
fun LegacyFeedbackListItem(feedbackHandler: FeedbackHandler) {
    val context = LocalContext.current
    // Until the stream emits, the prompt starts as PROMPT_LIKE, and each later emission recomposes
    // the content with the new state.
    val feedbackState by feedbackHandler.reviewFeedbackState.subscribeAsState(FeedbackState.PROMPT_LIKE)
    NMPTheme {
        LegacyFeedbackContent(
            state = feedbackState,
            isList = true,
            onYesClick = {
                feedbackHandler.handlePositiveFeedback(
                    context = context,
                    currentState = feedbackState
                )
            },
            onNoClick = {
                feedbackHandler.handleNegativeFeedback(
                    currentState = feedbackState
                )
            }
        )
    }
}
