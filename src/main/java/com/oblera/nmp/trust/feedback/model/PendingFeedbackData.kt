package com.oblera.nmp.trust.feedback.model

import java.util.Date

/**
 * Information about the trade for which the user can leave a feedback.
 *
 * @property tradeId ID of the trade
 * @property item Information about the item related to the trade
 * @property isBuyer Indicates if the user was the buyer
 * @property userName Partner user name
 * @property participantUserId Partner user ID
 * @property expiresAt Date on which the eligibility to leave a review expires
 */
public data class PendingFeedbackData(
    val tradeId: String,
    val item: Item?,
    val isBuyer: Boolean,
    val userName: String?,
    val participantUserId: String?,
    val expiresAt: Date?
)
