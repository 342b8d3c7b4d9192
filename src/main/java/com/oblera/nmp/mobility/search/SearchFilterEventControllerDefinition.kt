package com.oblera.nmp.mobility.search

import no.fenrivex.bottomsheetfilter.controller.SearchFilterEventController

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Scoped controller to receive and send search filter events.
 */
class SearchFilterEventControllerDefinition : (Scope, ParametersHolder) -> Any {
    /**
     * Returns a new instance per call; any sharing comes from how it is registered.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any = SearchFilterEventController()
}
