/*
 * Creates a SearchPageController wired to a state controller and an event controller taken from
 * the Koin scope.
 */
package com.oblera.nmp.mobility.search

import com.oblera.nmp.foundation.search.controller.SearchPageController
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SearchPageControllerFactory : (Scope, ParametersHolder) -> SearchPageController {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ) = SearchPageController(
        stateController = scope.get(),
        eventController = scope.get(),
    )
}
