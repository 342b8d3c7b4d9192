/*
 * Orbit reduction that stores freeText as passed, with no trimming or checks, and replaces any
 * earlier feedback text in the state.
 */
package com.oblera.nmp.job.search.smartsearch.viewmodel

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.reduce

internal suspend fun SimpleSyntax<JobSmartSearchState, JobSmartSearchSideEffect>.updateFeedbackFreeTextReduction(
    freeText: String,
) {
    reduce {
        state.copy(feedbackFreeText = freeText)
    }
}
