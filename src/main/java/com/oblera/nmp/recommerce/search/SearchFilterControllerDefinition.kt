/*
 * Koin definition that wires a SearchFilterController from an event controller and a state
 * controller resolved from the scope.
 */
package com.oblera.nmp.recommerce.search

import no.fenrivex.bottomsheetfilter.controller.SearchFilterController

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class SearchFilterControllerDefinition : Function2<Scope, ParametersHolder, Any> {
    /**
     * The parameters holder is not used here.
     */
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder
    ): Any = SearchFilterController(
        eventController = scope.get(),
        stateController = scope.get(),
    )
}
