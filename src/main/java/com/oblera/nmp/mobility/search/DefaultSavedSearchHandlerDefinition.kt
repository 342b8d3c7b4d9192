package com.oblera.nmp.mobility.search

import com.oblera.nmp.foundation.search.resultpage.DefaultSavedSearchHandler
import com.oblera.nmp.savedsearchdata.repository.SavedSearchesRepository
import no.fenrivex.android.notifications.tracking.NotificationTracking
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.storage.UserPreferences
import org.koin.core.scope.Scope

/**
 * Koin definition for the framework [DefaultSavedSearchHandler].
 *
 * Dependencies: [SavedSearchesRepository], [NotificationTracking], [UserPreferences]
 * and [PulseTrackerHelper].
 */
fun Scope.DefaultSavedSearchHandlerDefinition(): DefaultSavedSearchHandler =
    DefaultSavedSearchHandler(
        savedSearchesRepository = get<SavedSearchesRepository>(),
        notificationTracking = get<NotificationTracking>(),
        userPreferences = get<UserPreferences>(),
        pulseTrackerHelper = get<PulseTrackerHelper>(),
    )
