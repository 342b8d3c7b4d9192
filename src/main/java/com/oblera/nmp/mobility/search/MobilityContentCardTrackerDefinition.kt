/*
 * Creates the content card tracker around the scoped PulseTrackerHelper. The handler from
 * MobilityContentCardHandlerDefinition later resolves this tracker from the scope.
 */
package com.oblera.nmp.mobility.search

import com.oblera.nmp.mobility.search.tracking.MobilityContentCardTracker

import no.fenrivex.android.track.PulseTrackerHelper

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class MobilityContentCardTrackerDefinition : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any =
        MobilityContentCardTracker(
            tracker = scope.get<PulseTrackerHelper>()
        )
}
