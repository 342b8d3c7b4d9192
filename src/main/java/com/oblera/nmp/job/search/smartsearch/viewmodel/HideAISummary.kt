/*
 * Clears the AI ad summary response and the id of the ad it belongs to in one reduce, so both
 * become null together.
 */
package com.oblera.nmp.job.search.smartsearch.viewmodel

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.reduce

private suspend fun SimpleSyntax<JobSmartSearchState, JobSmartSearchSideEffect>.hideAISummary() {
    reduce {
        state.copy(
            aiAdSummaryResponse = null,
            aiAdSummaryVisibleAdId = null
        )
    }
}
