/*
 * Koin definition that builds an AgricultureAttributesMapper with its context taken from the
 * resolving scope.
 */
package com.oblera.nmp.mobility.itempage

import com.oblera.nmp.mobility.itempage.models.mappers.AgricultureAttributesMapper

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class AgricultureAttributesMapperDefinition() :
    Function2<Scope, ParametersHolder, AgricultureAttributesMapper> {
    /**
     * Resolution parameters are ignored, and scope.get() infers the type it needs from the
     * constructor argument.
     */
    override fun invoke(scope: Scope, parameterHolder: ParametersHolder): AgricultureAttributesMapper =
        AgricultureAttributesMapper(
            context = scope.get()
        )
}
