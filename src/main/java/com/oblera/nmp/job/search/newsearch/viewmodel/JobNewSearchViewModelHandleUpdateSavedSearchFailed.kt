/*
 * Emits a side effect reporting that updating the saved search failed, leaving state unchanged.
 */
package com.oblera.nmp.job.search.newsearch.viewmodel

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.postSideEffect

internal suspend fun SimpleSyntax<JobNewSearchState, JobNewSearchSideEffect>.handleUpdateSavedSearchFailed() {
    postSideEffect(JobNewSearchSideEffect.SavedSearchUpdateFailed)
}
