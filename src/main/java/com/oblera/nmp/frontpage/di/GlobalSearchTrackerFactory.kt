/*
 * Builds a GlobalSearchTracker around the scope's PulseTrackerHelper each time it is invoked; any
 * parameters passed by Koin go unused.
 */
package com.oblera.nmp.frontpage.di

import com.oblera.nmp.frontpage.ui.components.topbar.GlobalSearchTracker

import no.fenrivex.android.track.PulseTrackerHelper

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class GlobalSearchTrackerFactory : Function2<Scope, ParametersHolder, Any> by { scope, _ ->
    GlobalSearchTracker(scope.get<PulseTrackerHelper>())
}
