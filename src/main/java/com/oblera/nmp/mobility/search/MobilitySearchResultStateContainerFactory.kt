/*
 * Returns a new MobilitySearchResultStateContainer each time it is invoked, so containers made
 * here share no state with each other.
 */
package com.oblera.nmp.mobility.search

import com.oblera.nmp.mobility.search.container.state.MobilitySearchResultStateContainer
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class MobilitySearchResultStateContainerFactory : (Scope, ParametersHolder) -> MobilitySearchResultStateContainer {
    override fun invoke(scope: Scope, parameters: ParametersHolder): MobilitySearchResultStateContainer {
        return MobilitySearchResultStateContainer()
    }
}
