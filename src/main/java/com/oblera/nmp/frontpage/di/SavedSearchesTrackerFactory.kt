/*
 * Creates a SavedSearchesTracker from the scope's PulseTrackerHelper on every call and leaves the
 * passed ParametersHolder unread.
 */
package com.oblera.nmp.frontpage.di

import com.oblera.nmp.frontpage.ui.components.savedsearches.SavedSearchesTracker

import no.fenrivex.android.track.PulseTrackerHelper

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SavedSearchesTrackerFactory : Function2<Scope, ParametersHolder, Any> by { scope, _ ->
    SavedSearchesTracker(scope.get<PulseTrackerHelper>())
}
