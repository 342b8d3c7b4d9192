package com.oblera.nmp.mobility.search.actions.feedback.searchfeature

import android.content.Context
import com.oblera.nmp.foundation.search.actions.feedback.searchfeature.SearchFeatureProvider
import com.oblera.nmp.mobility.search.R

/** The vehicle search's feature feedback cell texts: the search foundation's save-search prompt and button, and the vehicle search's thanks once it is given. */
class SearchFeatureProviderImpl(private val context: Context) : SearchFeatureProvider {
    override fun getPromptTitle(): CharSequence = context.getString(com.oblera.nmp.foundation.search.R.string.foundation_save_search_message)

    override fun getFeedbackButtonText(): CharSequence = context.getString(com.oblera.nmp.foundation.search.R.string.foundation_save_search_action)

    override fun getThanksTitle(): CharSequence = context.getString(R.string.mobility_feature_feedback_prompt_thanks)

    override fun getThanksMessage(): CharSequence = context.getString(R.string.mobility_feature_feedback_prompt_thanks_message)

    override fun getPromptImageResource(): Int? = null
}
