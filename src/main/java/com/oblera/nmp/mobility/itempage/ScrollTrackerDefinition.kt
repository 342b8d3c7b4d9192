/*
 * Provides Koin with a newly constructed ScrollTracker on each invoke, built without any value
 * from the scope or parameters.
 */
package com.oblera.nmp.mobility.itempage

import no.fenrivex.android.track.ScrollTracker
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ScrollTrackerDefinition : Function2<Scope, ParametersHolder, ScrollTracker> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ScrollTracker {
        return ScrollTracker()
    }
}
