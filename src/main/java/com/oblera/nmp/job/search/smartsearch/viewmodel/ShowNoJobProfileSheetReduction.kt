/*
 * Orbit reduction that sets showNoJobProfileSheet to true and leaves every other field of the
 * smart-search state unchanged.
 */
package com.oblera.nmp.job.search.smartsearch.viewmodel

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.reduce

internal suspend fun SimpleSyntax<JobSmartSearchState, JobSmartSearchSideEffect>.showNoJobProfileSheetReduction() {
    reduce {
        state.copy(showNoJobProfileSheet = true)
    }
}
