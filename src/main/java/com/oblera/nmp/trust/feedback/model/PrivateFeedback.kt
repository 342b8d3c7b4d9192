package com.oblera.nmp.trust.feedback.model

/**
 * Feedbacks of the user:
 * - pending, for trades not yet reviewed
 * - left by you to collaborators
 * - left for you from collaborators
 */
public data class PrivateFeedback(
    val pendingReviews: List<PendingFeedbackData>,
    val givenReviews: List<OutgoingFeedbackData>,
    val receivedReviews: List<IncomingFeedbackData>
)
