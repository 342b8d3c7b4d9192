/*
 * Produces the saved-searches strip's state for the front page. The handler's flow emits once per
 * collection, wrapped as a SavedSearches component state. That state is HiddenState for a
 * logged-out user; otherwise it is the mapper's reading of one repository fetch. The mapper
 * reduces the repository result to hidden, success or error.
 */
package com.oblera.nmp.frontpage.ui.components.savedsearches

import com.oblera.nmp.frontpage.domain.datainterfaces.SavedSearchesPreviewRepository
import com.oblera.nmp.frontpage.domain.models.frontpagelayout.FrontpageComponent
import com.oblera.nmp.frontpage.domain.models.savedsearches.SavedSearchesGenericError
import com.oblera.nmp.frontpage.domain.models.savedsearches.SavedSearchesHttpError
import com.oblera.nmp.frontpage.domain.models.savedsearches.SavedSearchesIoError
import com.oblera.nmp.frontpage.domain.models.savedsearches.SavedSearchesResult
import com.oblera.nmp.frontpage.domain.models.savedsearches.SavedSearchesSuccess
import com.oblera.nmp.frontpage.ui.ComponentViewState
import com.oblera.nmp.frontpage.ui.components.ComponentHandler
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** Saved searches belong to a user: logged out, the strip is hidden and nothing is fetched. */
internal class SavedSearchesHandler(
    private val savedSearchesPreviewRepository: SavedSearchesPreviewRepository,
    private val savedSearchesViewStateMapper: SavedSearchesViewStateMapper,
) : ComponentHandler {
    /**
     * This is a cold flow, so the fetch runs again on each collection and not before. The
     * component argument is not read.
     */
    override fun resolve(component: FrontpageComponent, isLoggedIn: Boolean): Flow<ComponentViewState> = flow {
        val state = if (isLoggedIn) {
            // Failures are expected to arrive as result types. An exception thrown by the
            // repository propagates to whoever collects this flow.
            savedSearchesViewStateMapper.map(savedSearchesPreviewRepository.getAllSavedSearches())
        } else {
            SavedSearchesViewState.HiddenState
        }
        emit(ComponentViewState.SavedSearches(state))
    }
}

/** An empty list hides the strip; errors show the header with a retry. */
internal class SavedSearchesViewStateMapper {
    /**
     * Example: a Success with no items gives HiddenState, and with two items gives
     * SuccessViewState holding those two. An HTTP error passes its errorCode through as the error
     * string.
     */
    fun map(result: SavedSearchesResult): SavedSearchesViewState = when (result) {
        is SavedSearchesSuccess ->
            if (result.savedSearches.isEmpty()) SavedSearchesViewState.HiddenState
            else SavedSearchesViewState.SuccessViewState(result.savedSearches)
        is SavedSearchesHttpError -> SavedSearchesViewState.ErrorViewState(result.errorCode)
        is SavedSearchesGenericError -> SavedSearchesViewState.ErrorViewState(result.error)
        is SavedSearchesIoError -> SavedSearchesViewState.ErrorViewState(result.error)
    }
}
