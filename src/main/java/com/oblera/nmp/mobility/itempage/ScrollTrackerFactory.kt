/*
 * Koin definition function that returns a new ScrollTracker on every invocation, resolving nothing
 * from the scope.
 */
package com.oblera.nmp.mobility.itempage

import no.fenrivex.android.track.ScrollTracker
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ScrollTrackerFactory : (Scope, ParametersHolder) -> ScrollTracker {
    override operator fun invoke(scope: Scope, parametersHolder: ParametersHolder): ScrollTracker {
        return ScrollTracker()
    }
}
