/*
 * Koin definition that returns a new SearchFilterEventController, created with no constructor
 * arguments and no scope lookups.
 */
package com.oblera.nmp.recommerce.search

import kotlin.jvm.functions.Function2
import no.fenrivex.bottomsheetfilter.controller.SearchFilterEventController
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class SearchFilterEventControllerDefinition : Function2<Scope, ParametersHolder, SearchFilterEventController> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = SearchFilterEventController()
}
