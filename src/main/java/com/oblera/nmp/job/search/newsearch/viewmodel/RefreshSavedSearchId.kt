/*
 * Stores the given saved-search id in the job search state, replacing any earlier value; null
 * clears it.
 */
package com.oblera.nmp.job.search.newsearch.viewmodel

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.reduce

internal suspend fun SimpleSyntax<JobNewSearchState, JobNewSearchSideEffect>.refreshSavedSearchId(savedSearchId: Long?) = reduce {
    state.copy(
        savedSearchId = savedSearchId,
    )
}
