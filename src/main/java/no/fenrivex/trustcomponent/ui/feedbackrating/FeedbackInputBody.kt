/*
 * Renders the feedback screen body for one view state: the question form, a thank-you page, an
 * error page with retry, or a loading indicator. Every user action goes back as a FeedbackEvent
 * through onEvent. The class only chooses what to show and which event each button sends.
 */
package no.fenrivex.trustcomponent.ui.feedbackrating

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.google.accompanist.pager.ExperimentalPagerApi
import com.oblera.nmp.warp.components.WarpState
import com.oblera.nmp.warp.components.WarpStateType
import no.fenrivex.trustcomponent.utils.TrackingHelper

@ExperimentalPagerApi
internal class FeedbackInputBody(
    private val state: FeedbackInputViewState,
    private val onEvent: (FeedbackEvent) -> Unit,
) {
    /**
     * invoke lets callers use an instance like a composable function, placing the content inside
     * the padding given by the enclosing layout.
     */
    @Composable
    operator fun invoke(contentPadding: PaddingValues) {
        Box(
            modifier = Modifier
                .padding(contentPadding)
                .fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // A failed submission retries by sending the same key, answers, text review, role and
            // tracking data held in the state. A generic Error retries by reloading instead.
            when (state) {
                is FeedbackInputData -> FeedbackInputContent(state = state, onEvent = onEvent)
                is FeedbackSubmissionSuccessful -> {
                    // rememberSaveable keeps the flag across recomposition and configuration
                    // changes. This way the confirmation-page tracking event is sent once, even
                    // when LaunchedEffect(Unit) runs again after the activity is recreated.
                    val tracked = rememberSaveable { mutableStateOf(false) }
                    LaunchedEffect(Unit) {
                        if (!tracked.value) {
                            tracked.value = true
                            onEvent(
                                FeedbackInputAction.Track(
                                    TrackingHelper.createViewConfirmationPage(state.isRoleBuyer, state.trackingData)
                                )
                            )
                        }
                    }

                    // Closing from the thank-you page sends the same NavigationAction.Close as the
                    // error page's close button.
                    ThankYou { onEvent(NavigationAction.Close) }
                }
                is FeedbackSubmissionFailed -> FeedbackInputError(
                    error = state.error,
                    onClose = { onEvent(NavigationAction.Close) },
                    onRetry = {
                        onEvent(
                            FeedbackInputAction.SubmitFeedback(
                                feedbackKey = state.feedbackKey,
                                answers = state.answers,
                                textReview = state.textReview,
                                isRoleBuyer = state.isRoleBuyer,
                                trackingData = state.trackingData
                            )
                        )
                    },
                )
                is Error -> FeedbackInputError(
                    error = state.error,
                    onClose = { onEvent(NavigationAction.Close) },
                    onRetry = { onEvent(FeedbackInputAction.Reload) },
                )
                // Loading is matched by equality rather than by type with is.
                Loading -> WarpState(
                    modifier = Modifier.fillMaxSize(),
                    type = WarpStateType.Loading,
                )
            }
        }
    }
}
