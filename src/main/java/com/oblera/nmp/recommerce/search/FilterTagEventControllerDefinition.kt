/*
 * Koin definition that constructs a new FilterTagEventController on every invoke, without using
 * the scope or parameters.
 */
package com.oblera.nmp.recommerce.search

import no.fenrivex.bottomsheetfilter.controller.FilterTagEventController

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class FilterTagEventControllerDefinition : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder
    ): Any = FilterTagEventController()
}
