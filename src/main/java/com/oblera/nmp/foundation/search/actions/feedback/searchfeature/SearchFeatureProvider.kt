package com.oblera.nmp.foundation.search.actions.feedback.searchfeature

import androidx.annotation.DrawableRes

/** A vertical's texts and picture for the search feature feedback prompt (SearchFeatureFeedbackView). */
interface SearchFeatureProvider {
    fun getPromptTitle(): CharSequence

    fun getFeedbackButtonText(): CharSequence

    fun getThanksTitle(): CharSequence

    fun getThanksMessage(): CharSequence

    /** The prompt's picture, or null for the layout's own. */
    @DrawableRes
    fun getPromptImageResource(): Int?
}
