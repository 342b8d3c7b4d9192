/*
 * Asks the view to scroll to the newest user input, posting nothing when no input has been
 * recorded yet.
 */
package com.oblera.nmp.job.search.smartsearch.viewmodel

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.postSideEffect

internal suspend fun JobSmartSearchViewModel.scrollToLastInputEffect(
    syntax: SimpleSyntax<JobSmartSearchState, JobSmartSearchSideEffect>
) {
    if (syntax.state.inputHistory.isEmpty()) return
    syntax.postSideEffect(JobSmartSearchSideEffect.ScrollToInputHistoryLastItem)
}
