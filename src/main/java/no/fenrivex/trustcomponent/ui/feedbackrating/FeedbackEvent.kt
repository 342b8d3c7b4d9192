/*
 * Defines the events of the feedback form as one sealed hierarchy. FeedbackInputAction carries
 * user input and tracking for the view model. NavigationAction is itself an input action and asks
 * to close the form or open login, so a single handler of input actions also receives navigation.
 */
package no.fenrivex.trustcomponent.ui.feedbackrating

import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.trustcomponent.ui.feedbackrating.model.Answer

/** What the feedback form sends: input for the view model, or navigation for its host. */
sealed interface FeedbackEvent

sealed interface FeedbackInputAction : FeedbackEvent {
    data class Track(val event: PulseEvent) : FeedbackInputAction
    data object CloseOnboarding : FeedbackInputAction
    data object Reload : FeedbackInputAction
    data class SetAnswer(val questionId: String, val rating: Int) : FeedbackInputAction
    data class UpdateTextReview(val text: String) : FeedbackInputAction
    /**
     * Carries the whole submission: the answers keyed by question id, the free text, the role and
     * the tracking data.
     */
    data class SubmitFeedback(
        val feedbackKey: String,
        val answers: Map<String, Answer>,
        val textReview: String,
        val isRoleBuyer: Boolean,
        val trackingData: Map<String, String?>,
    ) : FeedbackInputAction
}

sealed interface NavigationAction : FeedbackInputAction {
    data object Close : NavigationAction
    data object LaunchLogin : NavigationAction
}
