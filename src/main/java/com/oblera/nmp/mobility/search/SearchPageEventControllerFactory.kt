/*
 * Returns a new SearchPageEventController on each call, without resolving anything from the Koin
 * scope.
 */
package com.oblera.nmp.mobility.search

import com.oblera.nmp.foundation.search.controller.SearchPageEventController
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SearchPageEventControllerFactory : (Scope, ParametersHolder) -> SearchPageEventController {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SearchPageEventController = SearchPageEventController()
}
