/*
 * Supplies Koin with a SafetyElementsMapper whose context is fetched from the resolving scope.
 */
package com.oblera.nmp.mobility.itempage

import com.oblera.nmp.mobility.itempage.models.mappers.SafetyElementsMapper

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SafetyElementsMapperDefinition() :
    Function2<Scope, ParametersHolder, SafetyElementsMapper> {
    /**
     * Resolution parameters are unused, and the context is looked up through scope.get().
     */
    override fun invoke(scope: Scope, parameterHolder: ParametersHolder): SafetyElementsMapper =
        SafetyElementsMapper(
            context = scope.get(),
        )
}
