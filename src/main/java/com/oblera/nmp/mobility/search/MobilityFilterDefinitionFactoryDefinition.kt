/*
 * Produces a MobilityFilterDefinitionFactory through its no-argument constructor, reading nothing
 * from the scope or the Koin parameters.
 */
package com.oblera.nmp.mobility.search

import com.oblera.nmp.mobility.search.filter.MobilityFilterDefinitionFactory

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class MobilityFilterDefinitionFactoryDefinition : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any =
        MobilityFilterDefinitionFactory()
}
