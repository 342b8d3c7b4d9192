/*
 * Fetches saved searches from StoriesRepository and maps each failure variant to the matching
 * SavedSearches error result. On success it caches the raw stories and returns preview items.
 * rawSavedSearchesList is cleared at the start of every getAllSavedSearches call and refilled only
 * on success. Preview items are built only for the FINN flavor; any other flavor yields a success
 * with an empty list.
 */
package com.oblera.nmp.integration.frontpage

import androidx.compose.runtime.internal.StabilityInferred

import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.frontpage.domain.datainterfaces.SavedSearchesPreviewRepository
import com.oblera.nmp.frontpage.domain.models.savedsearches.SavedSearchItem
import com.oblera.nmp.frontpage.domain.models.savedsearches.SavedSearchesGenericError
import com.oblera.nmp.frontpage.domain.models.savedsearches.SavedSearchesHttpError
import com.oblera.nmp.frontpage.domain.models.savedsearches.SavedSearchesIoError
import com.oblera.nmp.frontpage.domain.models.savedsearches.SavedSearchesResult
import com.oblera.nmp.frontpage.domain.models.savedsearches.SavedSearchesSuccess

import no.fenrivex.android.Flavor
import no.fenrivex.stories.StoriesRepository
import no.fenrivex.stories.model.RemoteStory
import no.fenrivex.stories.model.StoriesGenericError
import no.fenrivex.stories.model.StoriesHttpError
import no.fenrivex.stories.model.StoriesIoError
import no.fenrivex.stories.model.StoriesSuccess

@StabilityInferred(parameters = 0)
class SavedSearchesPreviewRepositoryImpl(
    private val storiesRepository: StoriesRepository,
    private val logger: NmpLogWrapper,
) : SavedSearchesPreviewRepository {
    /**
     * Holds the stories from the last successful fetch; readers see an empty list while a fetch is
     * suspended or after it failed.
     */
    override var rawSavedSearchesList: List<RemoteStory> = emptyList()

    override suspend fun getAllSavedSearches(): SavedSearchesResult {
        logger.d(TAG, "getAllSavedSearches")

        // Cleared first so stale stories never outlive a failed refresh.
        rawSavedSearchesList = emptyList()

        return when (val response = storiesRepository.getAllSavedSearchesSuspend()) {
            is StoriesGenericError -> {
                SavedSearchesGenericError(response.error)
            }

            is StoriesHttpError -> {
                SavedSearchesHttpError(response.errorCode)
            }

            is StoriesIoError -> {
                // Only the exception's string form is passed on, not the exception itself.
                SavedSearchesIoError(response.exception.toString())
            }

            is StoriesSuccess -> {
                rawSavedSearchesList = response.stories

                SavedSearchesSuccess(prepareReturn(response.stories))
            }
        }
    }

    private suspend fun prepareReturn(
        stories: List<RemoteStory>,
    ): List<SavedSearchItem> {
        logger.d(TAG, "prepareReturn")

        return when (Flavor.fromBuildConfig()) {
            Flavor.FINN -> {
                stories.map {
                    // The numeric id becomes a string, and hasNotifications is true when the
                    // story's notification is unread.
                    SavedSearchItem(
                        id = it.savedSearch.id.toString(),
                        title = it.savedSearch.name,
                        image = it.notification.image,
                        hasNotifications = it.notification.read.not(),
                    )
                }
            }
            else -> {
                // Other flavors get no preview items even though the raw list stays populated.
                emptyList()
            }
        }
    }

    private companion object {
        const val TAG = "SavedSearchesPreviewRepositoryImpl"
    }
}
