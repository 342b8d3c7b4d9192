/*
 * Koin definition function that returns a new DescriptionMapper on every invocation, resolving
 * nothing from the scope.
 */
package com.oblera.nmp.mobility.itempage

import com.oblera.nmp.mobility.itempage.models.mappers.DescriptionMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class DescriptionMapperFactory : (Scope, ParametersHolder) -> DescriptionMapper {
    override operator fun invoke(scope: Scope, parametersHolder: ParametersHolder): DescriptionMapper {
        // The constructor takes no arguments.
        return DescriptionMapper()
    }
}
