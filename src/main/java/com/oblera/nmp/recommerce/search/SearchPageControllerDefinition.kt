/*
 * Builds a SearchPageController for Koin, resolving its state and event controllers from the
 * scope.
 */
package com.oblera.nmp.recommerce.search

import com.oblera.nmp.foundation.search.controller.SearchPageController

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Type safe scoped declaration of [com.oblera.nmp.foundation.search.controller.SearchPageController]
 */
class SearchPageControllerDefinition : Function2<Scope, ParametersHolder, Any> {
    /**
     * Named arguments bind each resolved object to its parameter regardless of declaration order.
     */
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder
    ): Any = SearchPageController(
        stateController = scope.get(),
        eventController = scope.get(),
    )
}
