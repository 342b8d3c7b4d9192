/*
 * Koin definition that creates a SemanticSearchEntryPointTracker around the PulseTrackerHelper
 * resolved from the scope.
 */
package com.oblera.nmp.recommerce.search

import com.oblera.nmp.recommerce.search.semanticsearch.tracking.SemanticSearchEntryPointTracker
import kotlin.jvm.functions.Function2
import no.fenrivex.android.track.PulseTrackerHelper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class SemanticSearchEntryPointTrackerDefinition :
    Function2<Scope, ParametersHolder, SemanticSearchEntryPointTracker> {
    /**
     * Each call builds a new tracker, while the PulseTrackerHelper is the instance the scope
     * returns for that type.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        SemanticSearchEntryPointTracker(scope.get<PulseTrackerHelper>())
}
