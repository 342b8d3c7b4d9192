package com.oblera.nmp.foundation.search.resultpage

import android.content.Context
import com.oblera.nmp.foundation.search.actions.feedback.rating.FeedbackState
import io.reactivex.Observable

/**
 * The result page's feedback prompts (written from the search pages and the feedback cells): the
 * older prompt that asks whether the search helped ([reviewFeedbackState]) and the rating prompt
 * ([ratingFeedbackState]), each going through its [FeedbackState]s until dismissed.
 */
interface FeedbackHandler {
    val reviewFeedbackState: Observable<FeedbackState>

    val ratingFeedbackState: Observable<FeedbackState>

    /** The rating prompt's states, as the search page presenters hand them on. */
    val ratingFeedbackSubject: Observable<FeedbackState>

    fun isFeedbackDismissed(): Boolean

    /** Whether the prompts may be asked again, some time after they were last dismissed. */
    fun requestFeedbackAgain(): Boolean

    /** Puts the prompts that are switched on back to their first question. */
    fun updateFeedbackStates()

    /** The tap on the rating prompt: asks for a comment and sends it. */
    fun handleFeedback(context: Context)

    fun handlePositiveFeedback(context: Context, currentState: FeedbackState)

    fun handleNegativeFeedback(currentState: FeedbackState)

    fun dispose()
}
