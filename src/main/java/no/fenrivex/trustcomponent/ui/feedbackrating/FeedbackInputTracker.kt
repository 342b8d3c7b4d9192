package no.fenrivex.trustcomponent.ui.feedbackrating

/**
 * Tracking events for the comment and rating view.
 */
interface FeedbackInputTracker {
    /**
     * Track when a step in the feedback
     * input flow is shown.
     *
     * @param index index of step
     * @param isRoleBuyer indicates if the user is
     * buyer
     * @param stepName current steps name
     */
    fun trackViewFeedbackInputStep(index: Int, isRoleBuyer: Boolean, stepName: String?)
}
