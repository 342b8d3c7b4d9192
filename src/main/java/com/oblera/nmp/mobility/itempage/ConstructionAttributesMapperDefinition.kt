/*
 * Koin definition that builds a ConstructionAttributesMapper, taking its context dependency from
 * the scope.
 */
package com.oblera.nmp.mobility.itempage

import com.oblera.nmp.mobility.itempage.models.mappers.ConstructionAttributesMapper

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ConstructionAttributesMapperDefinition() :
    Function2<Scope, ParametersHolder, ConstructionAttributesMapper> {
    /**
     * The type for scope.get() is inferred from the context parameter, and any resolution
     * parameters are left unused.
     */
    override fun invoke(scope: Scope, parameterHolder: ParametersHolder): ConstructionAttributesMapper =
        ConstructionAttributesMapper(
            context = scope.get()
        )
}
