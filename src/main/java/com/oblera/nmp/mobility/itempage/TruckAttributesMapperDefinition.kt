/*
 * Builds a TruckAttributesMapper for Koin, resolving its context argument from the scope.
 */
package com.oblera.nmp.mobility.itempage

import com.oblera.nmp.mobility.itempage.models.mappers.TruckAttributesMapper

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The Function2 shape matches Koin's definition type, so an instance can be passed wherever a
 * definition is expected.
 */
class TruckAttributesMapperDefinition() :
    Function2<Scope, ParametersHolder, TruckAttributesMapper> {
    override fun invoke(scope: Scope, parameterHolder: ParametersHolder): TruckAttributesMapper =
        TruckAttributesMapper(
            context = scope.get(),
        )
}
