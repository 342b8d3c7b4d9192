/*
 * Adds no methods; it only supplies, as constructor properties, the dependencies
 * SavedSearchHandler declares, plus two mutable properties.
 */
package com.oblera.nmp.foundation.search.resultpage

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.oblera.nmp.savedsearchdata.repository.SavedSearchesRepository
import com.oblera.nmp.savedsearches.SavedSearchSettingsHelper

import no.fenrivex.android.notifications.tracking.NotificationTracking
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.storage.UserPreferences

class DefaultSavedSearchHandler(
    override val savedSearchesRepository: SavedSearchesRepository,
    override val notificationTracking: NotificationTracking,
    override val userPreferences: UserPreferences,
    override val pulseTrackerHelper: PulseTrackerHelper
) : SavedSearchHandler {

    /**
     * Starts null until a dialog is shown.
     */
    override var bottomSheetDialog: BottomSheetDialog? = null

    /**
     * Must be assigned before first read, or Kotlin throws UninitializedPropertyAccessException.
     */
    override lateinit var savedSearchSettingsHelper: SavedSearchSettingsHelper

}
