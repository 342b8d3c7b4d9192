/*
 * Builds a RecommendationsTracker backed by the scope's PulseTrackerHelper each time Koin calls
 * this factory, and ignores parameters.
 */
package com.oblera.nmp.frontpage.di

import com.oblera.nmp.frontpage.ui.components.orchestratedcontents.RecommendationsTracker

import no.fenrivex.android.track.PulseTrackerHelper

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class RecommendationsTrackerFactory : Function2<Scope, ParametersHolder, Any> by { scope, _ ->
    RecommendationsTracker(scope.get<PulseTrackerHelper>())
}
