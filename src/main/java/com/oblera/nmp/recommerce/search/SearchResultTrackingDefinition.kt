/*
 * Koin definition that builds SearchResultTracking from two scope lookups, the PulseTrackerHelper
 * and the NmpLogWrapper, passed to the constructor in that order.
 */
package com.oblera.nmp.recommerce.search

import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.recommerce.search.tracking.SearchResultTracking
import kotlin.jvm.functions.Function2
import no.fenrivex.android.track.PulseTrackerHelper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class SearchResultTrackingDefinition : Function2<Scope, ParametersHolder, SearchResultTracking> {
    /**
     * Resolution throws if either binding is missing from the scope.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        SearchResultTracking(scope.get<PulseTrackerHelper>(), scope.get<NmpLogWrapper>())
}
