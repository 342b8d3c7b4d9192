/*
 * The feedback form is in one of these sealed states: loading, a load error, a sent review, or a
 * failed submission. The sent state keeps the role and tracking data that the confirmation needs.
 */
package no.fenrivex.trustcomponent.ui.feedbackrating

import no.fenrivex.trustcomponent.ui.feedbackrating.model.Answer

/** What the feedback form shows. */
sealed interface FeedbackInputViewState

data object Loading : FeedbackInputViewState

data class Error(val error: Throwable) : FeedbackInputViewState

data class FeedbackSubmissionSuccessful(
    val isRoleBuyer: Boolean,
    val trackingData: Map<String, String?>,
) : FeedbackInputViewState

/**
 * Keeps every field of a SubmitFeedback next to the error, which is enough to build that action
 * again.
 */
data class FeedbackSubmissionFailed(
    val error: Throwable,
    val feedbackKey: String,
    val answers: Map<String, Answer>,
    val textReview: String,
    val trackingData: Map<String, String?>,
    val isRoleBuyer: Boolean,
) : FeedbackInputViewState
