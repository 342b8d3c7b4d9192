package com.oblera.nmp.trust.feedback.model

/**
 * Feedbacks left by you to collaborators.
 */
public interface OutgoingFeedbackData
