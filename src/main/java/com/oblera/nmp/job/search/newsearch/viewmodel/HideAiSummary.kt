/*
 * Sets both the AI summary and its loading field to null in the job search state, leaving other
 * fields as they are.
 */
package com.oblera.nmp.job.search.newsearch.viewmodel

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.reduce

internal suspend fun SimpleSyntax<JobNewSearchState, JobNewSearchSideEffect>.hideAISummary() = reduce {
    state.copy(
        aiSummary = null,
        aiSummaryLoading = null,
    )
}
