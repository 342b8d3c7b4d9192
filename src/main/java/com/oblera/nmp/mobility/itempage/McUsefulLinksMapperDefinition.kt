/*
 * Koin definition that creates an McUsefulLinksMapper with its context resolved from the scope.
 */
package com.oblera.nmp.mobility.itempage

import com.oblera.nmp.mobility.itempage.models.mappers.McUsefulLinksMapper

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class McUsefulLinksMapperDefinition() :
    Function2<Scope, ParametersHolder, McUsefulLinksMapper> {
    /**
     * A new instance is built on each invocation, with the context type inferred for scope.get().
     */
    override fun invoke(scope: Scope, parameterHolder: ParametersHolder): McUsefulLinksMapper =
        McUsefulLinksMapper(
            context = scope.get(),
        )
}
