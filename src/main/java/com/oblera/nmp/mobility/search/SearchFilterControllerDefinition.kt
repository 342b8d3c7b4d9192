/*
 * Joins the controller made by SearchFilterEventControllerDefinition and the one made by
 * SearchFilterStateControllerDefinition into a single filter controller.
 */
package com.oblera.nmp.mobility.search

import no.fenrivex.bottomsheetfilter.controller.SearchFilterController
import no.fenrivex.bottomsheetfilter.controller.SearchFilterEventController
import no.fenrivex.bottomsheetfilter.controller.SearchFilterStateController

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Scoped search filter controller built from the scoped event and state controllers.
 */
class SearchFilterControllerDefinition : (Scope, ParametersHolder) -> Any {
    /**
     * Both parts come from this scope, so the combined controller works on whatever event and
     * state controller instances that scope holds.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any =
        SearchFilterController(
            eventController = scope.get<SearchFilterEventController>(),
            stateController = scope.get<SearchFilterStateController>()
        )
}
