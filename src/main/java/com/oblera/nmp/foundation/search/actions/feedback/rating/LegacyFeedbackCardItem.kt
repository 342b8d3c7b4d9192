/*
 * Renders the legacy feedback card in search results from a state stream held by FeedbackHandler.
 * The composable subscribes to reviewFeedbackState and passes the current state, together with
 * positive and negative callbacks, to LegacyFeedbackContent inside the NMP theme. Each callback
 * sends the state seen at that composition back to the handler, which decides what comes next.
 */
package com.oblera.nmp.foundation.search.actions.feedback.rating

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rxjava2.subscribeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.oblera.nmp.foundation.search.resultpage.FeedbackHandler
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpTheme

@Composable
public fun LegacyFeedbackCardItem(feedbackHandler: FeedbackHandler) {
    val context = LocalContext.current
    // Shows PROMPT_LIKE until the stream first emits. The subscription lasts only while this
    // composable stays in composition.
    val state by feedbackHandler.reviewFeedbackState.subscribeAsState(FeedbackState.PROMPT_LIKE)

    NMPTheme {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = WarpTheme.dimensions.space2),
            contentAlignment = Alignment.TopStart,
        ) {
            LegacyFeedbackContent(
                state,
                false,
                {
                    // Only the positive path receives the Android context. The negative handler
                    // gets just the current state.
                    feedbackHandler.handlePositiveFeedback(
                        context = context,
                        currentState = state,
                    )
                },
                {
                    feedbackHandler.handleNegativeFeedback(
                        currentState = state,
                    )
                },
            )
        }
    }
}
