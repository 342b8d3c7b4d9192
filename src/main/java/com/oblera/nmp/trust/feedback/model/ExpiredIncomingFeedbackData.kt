/*
 * Incoming feedback entry with trade and counterpart but no review.
 */
package com.oblera.nmp.trust.feedback.model

data class ExpiredIncomingFeedbackData(
    val tradeId: String,
    val item: Item?,
    val isBuyer: Boolean,
    val participantUserId: String?,
    val userName: String?,
) : IncomingFeedbackItemData
