package com.oblera.nmp.job.search.newsearch.viewmodel

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce

/**
 * Handles feedback submission.
 *
 * Shows a confirmation toast and resets the feedback submitted state.
 *
 * @param syntax The simple syntax for state manipulation and side effects.
 */
internal suspend fun JobNewSearchViewModel.handleSubmitFeedback(
    syntax: SimpleSyntax<JobNewSearchState, JobNewSearchSideEffect>,
) {
    // The toast is posted first, then feedbackSubmitted is reset to false, so the flag never stays
    // set after this handler.
    syntax.postSideEffect(
        JobNewSearchSideEffect.ShowToast("Thank you for your feedback!"),
    )

    syntax.reduce {
        state.copy(feedbackSubmitted = false)
    }
}
