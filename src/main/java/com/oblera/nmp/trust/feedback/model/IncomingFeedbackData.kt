package com.oblera.nmp.trust.feedback.model

/**
 * Feedback left for you from collaborators.
 */
public interface IncomingFeedbackData
