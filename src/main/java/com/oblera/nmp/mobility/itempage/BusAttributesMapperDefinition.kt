/*
 * Builds a BusAttributesMapper for Koin, resolving its context from the scope passed in.
 */
package com.oblera.nmp.mobility.itempage

import com.oblera.nmp.mobility.itempage.models.mappers.BusAttributesMapper

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Function2 of Scope and ParametersHolder matches the shape Koin expects for a definition lambda.
 */
class BusAttributesMapperDefinition() :
    Function2<Scope, ParametersHolder, BusAttributesMapper> {
    override fun invoke(scope: Scope, parameterHolder: ParametersHolder): BusAttributesMapper =
        BusAttributesMapper(
            context = scope.get(),
        )
}
