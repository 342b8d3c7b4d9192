/*
 * Models what a seller's profile card can show: three states carry no data, while Anonymous,
 * Hidden and Visible carry verification, membership date and optional review figures, and only
 * Visible adds a display name, avatar and user id.
 */
package com.oblera.nmp.profile.card

import java.util.Date

/** What the seller's card shows: rating is normalized (0..1); a profile without a name is anonymous. */
sealed interface ProfileCardState {
    data object Loading : ProfileCardState

    data object SignedOut : ProfileCardState

    data object Error : ProfileCardState

    data class Anonymous(val verified: Boolean, val memberSince: Date, val rating: Float?, val numberOfReviews: Int?) : ProfileCardState

    data class Hidden(val verified: Boolean, val memberSince: Date, val rating: Float?, val numberOfReviews: Int?) : ProfileCardState

    data class Visible(
        val displayName: String,
        val avatarUrl: String?,
        val verified: Boolean,
        val memberSince: Date,
        val rating: Float?,
        val numberOfReviews: Int?,
        val userSdrn: String?,
    ) : ProfileCardState
}
