package com.oblera.nmp.frontpage.domain.datainterfaces

import com.oblera.nmp.frontpage.domain.models.savedsearches.SavedSearchesResult
import no.fenrivex.stories.model.RemoteStory

/** The user's saved searches for the front page's strip; the raw stories open the story screen. */
interface SavedSearchesPreviewRepository {
    var rawSavedSearchesList: List<RemoteStory>
    suspend fun getAllSavedSearches(): SavedSearchesResult
}
