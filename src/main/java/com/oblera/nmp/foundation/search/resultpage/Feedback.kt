package com.oblera.nmp.foundation.search.resultpage

import com.oblera.nmp.foundation.search.actions.feedback.rating.FeedbackState
import io.reactivex.Observable

/** A result page's feedback prompts: whether they are asked, and the rating prompt's state. */
interface Feedback {
    val isFeedbackEnabled: Boolean

    val ratingFeedbackState: Observable<FeedbackState>
}
