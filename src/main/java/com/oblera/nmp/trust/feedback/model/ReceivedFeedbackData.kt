/*
 * Holds the feedback received for one trade as an immutable record, with buyer and dispute flags;
 * the item, participant, name, review and reply may each be null.
 */
package com.oblera.nmp.trust.feedback.model

data class ReceivedFeedbackData(
    val tradeId: String,
    val item: Item?,
    val isBuyer: Boolean,
    val participantUserId: String?,
    val userName: String?,
    val review: ReviewData?,
    val reply: ReplyData?,
    val isDisputed: Boolean
) : IncomingFeedbackItemData
