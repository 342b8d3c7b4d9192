/*
 * Outgoing feedback entry carrying an optional review and reply.
 */
package com.oblera.nmp.trust.feedback.model

data class GivenFeedbackData(
    val tradeId: String,
    val item: Item?,
    val isBuyer: Boolean,
    val participantUserId: String?,
    val userName: String?,
    val review: ReviewData?,
    val reply: ReplyData?,
) : OutgoingFeedbackItemData
