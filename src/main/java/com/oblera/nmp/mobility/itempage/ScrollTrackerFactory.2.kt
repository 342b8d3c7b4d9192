package com.oblera.nmp.mobility.itempage

import no.fenrivex.android.track.ScrollTracker

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Takes no dependencies or parameters and returns a fresh ScrollTracker on every invocation.
 */
class ScrollTrackerFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, it: ParametersHolder): Any {
        return ScrollTracker()
    }
}
