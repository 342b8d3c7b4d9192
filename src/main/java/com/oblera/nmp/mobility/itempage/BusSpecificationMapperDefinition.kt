/*
 * Koin factory function producing a BusSpecificationMapper whose context comes from the resolving
 * scope.
 */
package com.oblera.nmp.mobility.itempage

import com.oblera.nmp.mobility.itempage.models.mappers.BusSpecificationMapper

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class BusSpecificationMapperDefinition() :
    Function2<Scope, ParametersHolder, BusSpecificationMapper> {
    /**
     * A fresh mapper is constructed on every invocation, and parameterHolder is not read.
     */
    override fun invoke(scope: Scope, parameterHolder: ParametersHolder): BusSpecificationMapper =
        BusSpecificationMapper(
            context = scope.get(),
        )
}
