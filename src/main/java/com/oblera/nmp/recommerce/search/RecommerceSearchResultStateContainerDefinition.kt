/*
 * Koin definition that creates a RecommerceSearchResultStateContainer through its no-argument
 * constructor.
 */
package com.oblera.nmp.recommerce.search

import com.oblera.nmp.recommerce.search.container.state.RecommerceSearchResultStateContainer

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Type safe scoped declaration of [com.oblera.nmp.recommerce.search.container.state.RecommerceSearchResultStateContainer]
 */
internal class RecommerceSearchResultStateContainerDefinition : Function2<Scope, ParametersHolder, Any> {
    /**
     * Neither the scope nor the parameters holder is consulted, so the container is built without
     * injected dependencies.
     */
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder,
    ): Any = RecommerceSearchResultStateContainer()
}
