/*
 * Koin definition that returns a new SearchFilterStateController, created with no constructor
 * arguments and nothing resolved from the scope.
 */
package com.oblera.nmp.recommerce.search

import kotlin.jvm.functions.Function2
import no.fenrivex.bottomsheetfilter.controller.SearchFilterStateController
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class SearchFilterStateControllerDefinition : Function2<Scope, ParametersHolder, SearchFilterStateController> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = SearchFilterStateController()
}
