/*
 * Koin definition building a ConstructionUsefullLinksMapper with its context pulled from the
 * resolving scope.
 */
package com.oblera.nmp.mobility.itempage

import com.oblera.nmp.mobility.itempage.models.mappers.ConstructionUsefullLinksMapper

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Implementing Function2 over Scope and ParametersHolder lets an instance be passed where Koin
 * expects a definition lambda.
 */
class ConstructionUsefullLinksMapperDefinition() :
    Function2<Scope, ParametersHolder, ConstructionUsefullLinksMapper> {
    override fun invoke(scope: Scope, parameterHolder: ParametersHolder): ConstructionUsefullLinksMapper =
        ConstructionUsefullLinksMapper(
            context = scope.get(),
        )
}
