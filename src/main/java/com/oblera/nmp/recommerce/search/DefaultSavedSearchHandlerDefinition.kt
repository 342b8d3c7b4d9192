package com.oblera.nmp.recommerce.search

import com.oblera.nmp.foundation.search.resultpage.DefaultSavedSearchHandler
import com.oblera.nmp.savedsearchdata.repository.SavedSearchesRepository
import no.fenrivex.android.notifications.tracking.NotificationTracking
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.storage.UserPreferences
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Factory for the saved search handler.
 */
val DefaultSavedSearchHandlerDefinition: Scope.(ParametersHolder) -> DefaultSavedSearchHandler =
    {
        DefaultSavedSearchHandler(
            get<SavedSearchesRepository>(),
            get<NotificationTracking>(),
            get<UserPreferences>(),
            get<PulseTrackerHelper>()
        )
    }
