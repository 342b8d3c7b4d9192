/*
 * Produces a ConstructionSpecificationsMapper for Koin, resolving its context dependency from the
 * scope.
 */
package com.oblera.nmp.mobility.itempage

import com.oblera.nmp.mobility.itempage.models.mappers.ConstructionSpecificationsMapper

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ConstructionSpecificationsMapperDefinition() :
    Function2<Scope, ParametersHolder, ConstructionSpecificationsMapper> {
    /**
     * Each call constructs a new mapper, and the ParametersHolder argument fits the definition
     * signature but is not read.
     */
    override fun invoke(
        scope: Scope,
        parameterHolder: ParametersHolder,
    ): ConstructionSpecificationsMapper =
        ConstructionSpecificationsMapper(
            context = scope.get(),
        )
}
