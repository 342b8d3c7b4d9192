/*
 * Koin definition that builds a TitleMapper, taking its context from the scope.
 */
package com.oblera.nmp.mobility.itempage

import com.oblera.nmp.mobility.itempage.models.mappers.TitleMapper

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class TitleMapperDefinition() :
    Function2<Scope, ParametersHolder, TitleMapper> {
    /**
     * Each call returns a new TitleMapper, and parameterHolder is accepted but never read.
     */
    override fun invoke(scope: Scope, parameterHolder: ParametersHolder): TitleMapper =
        TitleMapper(
            context = scope.get(),
        )
}
