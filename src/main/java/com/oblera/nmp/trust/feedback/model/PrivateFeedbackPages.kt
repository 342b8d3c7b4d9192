package com.oblera.nmp.trust.feedback.model

import com.oblera.nmp.trust.profile.PagingInfo

/** One page of the reviews the user gave. */
data class OutgoingPrivateFeedback(
    val items: List<OutgoingFeedbackItemData>,
    val pagingInfo: PagingInfo,
) : OutgoingFeedbackData

/** One page of the reviews the user received. */
data class IncomingPrivateFeedback(
    val items: List<IncomingFeedbackItemData>,
    val pagingInfo: PagingInfo,
) : IncomingFeedbackData

/** One page of the trades the user may still review. */
data class PendingPrivateFeedback(
    val items: List<PendingFeedbackData>,
    val pagingInfo: PagingInfo,
)
