/*
 * Holds one rating option: a drawable icon, a numeric value, a mutable label and an optional
 * question.
 */
package no.fenrivex.trustcomponent.ui.feedbackrating.model

import androidx.annotation.DrawableRes

data class TrustRatingItem(
    @DrawableRes val iconResource: Int,
    val ratingValue: Int,
    var ratingLabel: String? = null,
    val question: String? = null
)
