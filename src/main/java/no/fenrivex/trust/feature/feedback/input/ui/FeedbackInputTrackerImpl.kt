/*
 * Turns each view of a feedback form step into a give-review tracking event and sends it through
 * the Pulse tracker helper.
 */
package no.fenrivex.trust.feature.feedback.input.ui

import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.trust.TrustTracking
import no.fenrivex.trustcomponent.ui.feedbackrating.FeedbackInputTracker

class FeedbackInputTrackerImpl(
    private val pulseTrackerHelper: PulseTrackerHelper
) : FeedbackInputTracker {
    override fun trackViewFeedbackInputStep(
        index: Int,
        isRoleBuyer: Boolean,
        stepName: String?
    ) {
        // Steps are reported one-based, so index 0 becomes "1". A null step name is reported as
        // "Unknown step".
        val event = TrustTracking.viewGiveReviewEvent(
            isBuyer = isRoleBuyer,
            step = (index + 1).toString(),
            challenge = stepName ?: "Unknown step"
        )
        pulseTrackerHelper.track(event)
    }
}
