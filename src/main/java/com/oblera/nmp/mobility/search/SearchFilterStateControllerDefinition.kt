/*
 * Creates the filter state controller with no arguments. SearchFilterControllerDefinition later
 * fetches it from the scope and pairs it with the event controller.
 */
package com.oblera.nmp.mobility.search

import no.fenrivex.bottomsheetfilter.controller.SearchFilterStateController

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Scoped controller to manage search filter state.
 */
class SearchFilterStateControllerDefinition : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any = SearchFilterStateController()
}
