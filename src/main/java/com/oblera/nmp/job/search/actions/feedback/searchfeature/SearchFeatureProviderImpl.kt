package com.oblera.nmp.job.search.actions.feedback.searchfeature

import android.content.Context
import com.oblera.nmp.foundation.search.actions.feedback.searchfeature.SearchFeatureProvider
import com.oblera.nmp.job.search.R

/** The job search's promo cell texts: save this search to hear of new job ads, and the thanks once it is saved. */
class SearchFeatureProviderImpl(private val context: Context) : SearchFeatureProvider {
    override fun getPromptTitle(): CharSequence = context.getString(R.string.job_promo_save_search_job_message)

    override fun getFeedbackButtonText(): CharSequence = context.getString(R.string.job_promo_save_search_job_button)

    override fun getThanksTitle(): CharSequence = context.getString(R.string.job_feature_feedback_prompt_thanks)

    override fun getThanksMessage(): CharSequence = context.getString(R.string.job_promo_save_search_job_thanks_message)

    override fun getPromptImageResource(): Int? = null
}
