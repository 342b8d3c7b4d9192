/*
 * Returns a new SearchPageStateController on each call, without resolving anything from the Koin
 * scope.
 */
package com.oblera.nmp.mobility.search

import com.oblera.nmp.foundation.search.controller.SearchPageStateController
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SearchPageStateControllerFactory : (Scope, ParametersHolder) -> SearchPageStateController {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SearchPageStateController = SearchPageStateController()
}
