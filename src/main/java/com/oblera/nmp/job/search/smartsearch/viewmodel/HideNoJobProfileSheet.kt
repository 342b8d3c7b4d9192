/*
 * Hides the no-job-profile sheet by setting its flag to false and leaves every other state field
 * as it was.
 */
package com.oblera.nmp.job.search.smartsearch.viewmodel

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.reduce

private suspend fun SimpleSyntax<JobSmartSearchState, JobSmartSearchSideEffect>.hideNoJobProfileSheet() {
    reduce {
        state.copy(
            showNoJobProfileSheet = false
        )

    }
}
