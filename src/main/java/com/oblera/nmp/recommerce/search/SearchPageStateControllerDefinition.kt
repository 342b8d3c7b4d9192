/*
 * Koin definition that creates a SearchPageStateController through its no-argument constructor,
 * ignoring both the scope and the parameters holder.
 */
package com.oblera.nmp.recommerce.search

import com.oblera.nmp.foundation.search.controller.SearchPageStateController

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Type safe scoped declaration of [com.oblera.nmp.foundation.search.controller.SearchPageStateController]
 */
class SearchPageStateControllerDefinition : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder
    ): Any = SearchPageStateController()
}
