/*
 * Creates a fresh MobilityFilterSearchFieldProvider on every call, taking nothing from the Koin
 * scope or its parameters.
 */
package com.oblera.nmp.mobility.search

import com.oblera.nmp.mobility.search.filter.MobilityFilterSearchFieldProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class MobilityFilterSearchFieldProviderFactory(): (Scope, ParametersHolder) -> MobilityFilterSearchFieldProvider {
    override fun invoke(scope: Scope, parameters: ParametersHolder): MobilityFilterSearchFieldProvider {
        return MobilityFilterSearchFieldProvider()
    }
}
