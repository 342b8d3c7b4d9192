package com.oblera.nmp.trust.feedback.model

/**
 * Sealed, so a when over outgoing items can be exhaustive.
 */
sealed interface OutgoingFeedbackItemData
