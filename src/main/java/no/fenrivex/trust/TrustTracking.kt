package no.fenrivex.trust

import no.fenrivex.android.track.pulse.event.PulseEvent

/** The Pulse events of the trust screens. */
object TrustTracking {
    /** A step of the review form shown: step counts from 1, challenge is the step's question. */
    fun viewGiveReviewEvent(isBuyer: Boolean, step: String, challenge: String): PulseEvent =
        PulseEvent.viewObject(
            PulseEvent.EventObject(
                name = "GiveReviewStep",
                object_name = "FeedbackInput",
                categories = mapOf("role" to if (isBuyer) "buyer" else "seller", "step" to step, "challenge" to challenge),
            ),
        )
}
