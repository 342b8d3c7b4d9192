/*
 * Stores the saved search id in state, then emits a success side effect for the UI.
 */
package com.oblera.nmp.job.search.newsearch.viewmodel

import com.oblera.nmp.savedsearchdata.data.model.SavedSearch
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce

internal suspend fun SimpleSyntax<JobNewSearchState, JobNewSearchSideEffect>.handleUpdateSavedSearch(search: SavedSearch) {
    // The cast throws if search is not SavedSearch.Existing, so callers must pass an existing
    // search.
    reduce { state.copy(savedSearchId = (search as SavedSearch.Existing).id) }
    postSideEffect(JobNewSearchSideEffect.SavedSearchUpdatedSuccessfully)
}
