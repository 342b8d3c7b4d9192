/*
 * Returns a new FilterTagEventController on each call, in the (Scope, ParametersHolder) shape that
 * Koin accepts as a definition.
 */
package com.oblera.nmp.mobility.search

import no.fenrivex.bottomsheetfilter.controller.FilterTagEventController
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class FilterTagEventControllerFactory : (Scope, ParametersHolder) -> FilterTagEventController {
    override fun invoke(scope: Scope, parameters: ParametersHolder): FilterTagEventController = FilterTagEventController()
}
