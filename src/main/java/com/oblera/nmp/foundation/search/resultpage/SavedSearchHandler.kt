package com.oblera.nmp.foundation.search.resultpage

import android.content.Context
import android.util.Log
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.oblera.nmp.foundation.search.data.SearchResults
import com.oblera.nmp.foundation.search.ui.cell.Cell
import com.oblera.nmp.savedsearchdata.data.model.Notification
import com.oblera.nmp.savedsearchdata.data.model.SavedSearch
import com.oblera.nmp.savedsearchdata.repository.SavedSearchesRepository
import com.oblera.nmp.savedsearches.SaveSearchBottomSheetState
import com.oblera.nmp.savedsearches.SavedSearchChangeNameDialog
import com.oblera.nmp.savedsearches.SavedSearchDialogController
import com.oblera.nmp.savedsearches.SavedSearchSettingsHelper
import com.oblera.nmp.savedsearches.showSavedSearchSettingsBottomSheet
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import no.fenrivex.android.notifications.tracking.NotificationTracking
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.util.addTo
import no.fenrivex.storage.UserPreferences

/**
 * The result pages' "save this search" contract: a new search is created, an existing one updated
 * or renamed, and an open saved search's settings sheet is shown and dismissed. The outcome of a
 * save goes to the page's confirmation or error callback.
 */
interface SavedSearchHandler {
    val savedSearchesRepository: SavedSearchesRepository
    val notificationTracking: NotificationTracking
    val userPreferences: UserPreferences
    val pulseTrackerHelper: PulseTrackerHelper
    var bottomSheetDialog: BottomSheetDialog?
    var savedSearchSettingsHelper: SavedSearchSettingsHelper

    fun saveSearch(
        savedSearch: SavedSearch,
        disposables: CompositeDisposable,
        onSavedSearchConfirmation: () -> Unit,
        onSavedSearchError: () -> Unit,
    ) {
        when (savedSearch) {
            is SavedSearch.New -> savedSearchesRepository.newSaveSearch(savedSearch, { onSavedSearchConfirmation() }, onSavedSearchError)
            is SavedSearch.Existing -> savedSearchesRepository.updateSavedSearch(
                savedSearch,
                onSuccessUIHandler = onSavedSearchConfirmation,
                onErrorUIHandler = onSavedSearchError,
            )
        }.addTo(disposables)
    }

    /** The rename dialog's confirmed name: stored like any other save. */
    fun updateName(
        state: SavedSearchChangeNameDialog.State,
        disposables: CompositeDisposable,
        onSavedSearchConfirmation: () -> Unit,
        onSavedSearchError: () -> Unit,
    ) = saveSearch(state.savedSearch, disposables, onSavedSearchConfirmation, onSavedSearchError)

    /** Opens the settings sheet of the saved search [savedSearchId]; its rename goes through [dialogController]. */
    fun showSaveSearchBottomSheet(
        context: Context,
        savedSearchId: String,
        lifecycleDisposable: CompositeDisposable,
        dialogController: SavedSearchDialogController,
    ) {
        savedSearchSettingsHelper = SavedSearchSettingsHelper(context, savedSearchesRepository) { it.addTo(lifecycleDisposable) }
        savedSearchesRepository.getSavedSearch(savedSearchId.toLong()).subscribe({ savedSearch ->
            dismissBottomSheet()
            bottomSheetDialog = showSavedSearchSettingsBottomSheet(
                context = context,
                searchId = savedSearch.id,
                state = SaveSearchBottomSheetState(
                    savedSearch.description,
                    Notification.PUSH in savedSearch.inputNotifications,
                    Notification.EMAIL in savedSearch.inputNotifications,
                    Notification.NC in savedSearch.inputNotifications,
                ),
                switchChangeListener = savedSearchSettingsHelper.createSwitchChangedListener(savedSearch),
                deleteItemClickListener = savedSearchSettingsHelper.createDeleteItemClickListener(savedSearch),
                shareItemClickListener = savedSearchSettingsHelper.createShareItemClickListener(savedSearch),
                changeNameClicked = { title, _, _, _ ->
                    dialogController.showDialog(context, SavedSearchChangeNameDialog.State(savedSearch.copy(description = title)))
                },
                notificationTracking = notificationTracking,
                pulseTrackerHelper = pulseTrackerHelper,
            )
        }, { Log.w("SavedSearchHandler", "Could not load saved search $savedSearchId", it) }).addTo(lifecycleDisposable)
    }

    fun dismissBottomSheet() {
        bottomSheetDialog?.dismiss()
        bottomSheetDialog = null
    }

    /** Whether the page's results can be saved as a search: once it has them. */
    fun isSaveEnabled(results: SearchResults?): Boolean = results != null

    /** The hint to save the search shows for a search that the user made before and that is no saved search yet. */
    fun enableSearchHint(savedSearchId: String?, results: SearchResults?, isHistoricSearch: Boolean): Single<Boolean> =
        Single.just(savedSearchId == null && isHistoricSearch && isSaveEnabled(results))

    /** Keeps the first ad of a saved search's list as the last one the user has seen of it. */
    fun setLastSeenId(cells: List<Cell>?, savedSearchId: Long) {
        val first = cells?.firstOrNull { it.adId != 0L } ?: return
        userPreferences.setPref("saved-search-last-seen.$savedSearchId", first.adId.toString())
    }

    /** Where the ads that the user saw last time begin in [cells] (the up-to-date cell goes there); none when they lead the list. */
    fun getPositionOfUpToDateCell(savedSearchId: Long, cells: List<Cell>): Int? {
        val lastSeen = userPreferences.getPref("saved-search-last-seen.$savedSearchId")?.toLongOrNull() ?: return null
        return cells.indexOfFirst { it.adId == lastSeen }.takeIf { it > 0 }
    }

    /** Whether the up-to-date cell tells that the saved search notifies of new ads. */
    fun shouldShowNotificationText(savedSearchId: String): Single<Boolean> =
        savedSearchesRepository.getSavedSearch(savedSearchId.toLong()).map { it.inputNotifications.isNotEmpty() }
}
