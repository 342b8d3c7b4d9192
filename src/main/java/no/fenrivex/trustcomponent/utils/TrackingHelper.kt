/*
 * Builds the Pulse events of the trust component. The two summary events report a view of the
 * score summary on an ad or on a profile. Every form event goes through formEvent, which names the
 * object FeedbackInput, adds the role, and puts the step and the caller's tracking fields into the
 * categories.
 */
package no.fenrivex.trustcomponent.utils

import no.fenrivex.android.track.pulse.event.PulseEvent

/** The Pulse events of the trust component. */
object TrackingHelper {
    private const val SUMMARY = "TrustSummary"

    /**
     * The two summary builders share the TrustSummary name and differ only in object_name.
     */
    fun createViewSummaryClassifiedAd(totalScore: String, totalClassifiedAdReviews: Int): PulseEvent =
        PulseEvent.viewObject(
            PulseEvent.EventObject(
                name = SUMMARY,
                object_name = "classified_ad",
                categories = mapOf("totalScore" to totalScore, "totalReviews" to totalClassifiedAdReviews),
            ),
        )

    fun createViewSummaryPublicProfile(totalScore: String, totalProfileReviews: Int): PulseEvent =
        PulseEvent.viewObject(
            PulseEvent.EventObject(
                name = SUMMARY,
                object_name = "public_profile",
                categories = mapOf("totalScore" to totalScore, "totalReviews" to totalProfileReviews),
            ),
        )

    private const val FORM = "FeedbackInput"

    private fun role(isRoleBuyer: Boolean) = if (isRoleBuyer) "buyer" else "seller"

    /**
     * When view is true the result is a view event; otherwise it is a click event with the object
     * as element info. The role entry is placed first, and Map plus keeps the right-hand value, so
     * a role key in fields replaces the computed role.
     */
    private fun formEvent(view: Boolean, name: String, isRoleBuyer: Boolean, fields: Map<String, Any?>?): PulseEvent {
        val eventObject = PulseEvent.EventObject(
            name = name,
            object_name = FORM,
            categories = mapOf("role" to role(isRoleBuyer)) + fields.orEmpty(),
        )
        return if (view) PulseEvent.viewObject(eventObject) else PulseEvent.clickObject(elementInfo = eventObject)
    }

    /** A step of the form shown; step counts from 1. */
    fun viewGiveReviewEvent(isRoleBuyer: Boolean, page: Int, questionText: String?): PulseEvent =
        formEvent(true, "GiveReviewStep", isRoleBuyer, mapOf("step" to page + 1, "challenge" to questionText))

    /**
     * The step is page + 1, and trackingData is added after it, so a step key in trackingData
     * overrides the computed step. Page -1, as the onboarding passes, gives step 0.
     */
    fun createViewReviewForm(isRoleBuyer: Boolean, page: Int, trackingData: Map<String, Any?>?): PulseEvent =
        formEvent(true, "ReviewForm", isRoleBuyer, mapOf("step" to page + 1) + trackingData.orEmpty())

    fun createNextStepClick(isRoleBuyer: Boolean, page: Int, trackingData: Map<String, Any?>?): PulseEvent =
        formEvent(false, "NextStep", isRoleBuyer, mapOf("step" to page + 1) + trackingData.orEmpty())

    /**
     * step is zero-based like page and is reported as step + 1. With forward = true, this builds
     * the same event as createNextStepClick.
     */
    fun createNavigateStepClick(forward: Boolean, step: Int, isRoleBuyer: Boolean, trackingData: Map<String, Any?>?): PulseEvent =
        formEvent(false, if (forward) "NextStep" else "PreviousStep", isRoleBuyer, mapOf("step" to step + 1) + trackingData.orEmpty())

    /**
     * The submit and confirmation events carry no step. A null trackingData leaves the role as the
     * only category.
     */
    fun createSubmitReview(isRoleBuyer: Boolean, trackingData: Map<String, Any?>?): PulseEvent =
        formEvent(false, "SubmitReview", isRoleBuyer, trackingData)

    fun createViewConfirmationPage(isRoleBuyer: Boolean, trackingData: Map<String, Any?>?): PulseEvent =
        formEvent(true, "ReviewConfirmation", isRoleBuyer, trackingData)
}
