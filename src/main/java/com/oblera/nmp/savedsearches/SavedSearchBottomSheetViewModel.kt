/*
 * Turns the stored saved search with a given id into the edit sheet's state, and sends a new state
 * each time that record changes.
 */
package com.oblera.nmp.savedsearches

import androidx.lifecycle.ViewModel
import com.oblera.nmp.savedsearchdata.data.model.Notification
import com.oblera.nmp.savedsearchdata.repository.SavedSearchesRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map

/** The edit sheet's view of one stored saved search, following the store. */
class SavedSearchBottomSheetViewModel(private val savedSearchesRepository: SavedSearchesRepository) : ViewModel() {
    /**
     * filterNotNull skips emissions while the search is missing, so the sheet keeps its last
     * state. The title comes from description, and each switch is on when its notification is in
     * inputNotifications.
     */
    fun getSavedSearch(id: Long): Flow<SaveSearchBottomSheetState> =
        savedSearchesRepository.getSavedSearchFlow(id).filterNotNull().map { savedSearch ->
            SaveSearchBottomSheetState(
                savedSearch.description,
                savedSearch.inputNotifications.contains(Notification.PUSH),
                savedSearch.inputNotifications.contains(Notification.EMAIL),
                savedSearch.inputNotifications.contains(Notification.NC),
            )
        }
}
