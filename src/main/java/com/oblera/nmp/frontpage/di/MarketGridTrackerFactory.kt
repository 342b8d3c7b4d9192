/*
 * Wraps the scope's PulseTrackerHelper in a new MarketGridTracker on each invocation and ignores
 * any Koin parameters.
 */
package com.oblera.nmp.frontpage.di

import com.oblera.nmp.frontpage.ui.components.marketgrid.MarketGridTracker

import no.fenrivex.android.track.PulseTrackerHelper

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class MarketGridTrackerFactory : Function2<Scope, ParametersHolder, Any> by { scope, _ ->
    MarketGridTracker(scope.get<PulseTrackerHelper>())
}
