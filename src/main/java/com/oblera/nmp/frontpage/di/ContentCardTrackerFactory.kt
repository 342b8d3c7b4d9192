/*
 * Builds a ContentCardTracker from the scope's PulseTrackerHelper whenever Koin invokes this
 * factory, and ignores the ParametersHolder argument.
 */
package com.oblera.nmp.frontpage.di

import com.oblera.nmp.frontpage.ui.components.contentcards.ContentCardTracker

import no.fenrivex.android.track.PulseTrackerHelper

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ContentCardTrackerFactory : Function2<Scope, ParametersHolder, Any> by { scope, _ ->
    ContentCardTracker(scope.get<PulseTrackerHelper>())
}
