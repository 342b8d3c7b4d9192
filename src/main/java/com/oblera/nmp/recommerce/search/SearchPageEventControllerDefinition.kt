/*
 * Koin definition that returns a new SearchPageEventController built with its no-argument
 * constructor.
 */
package com.oblera.nmp.recommerce.search

import com.oblera.nmp.foundation.search.controller.SearchPageEventController

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Type safe scoped declaration of [com.oblera.nmp.foundation.search.controller.SearchPageEventController]
 */
internal class SearchPageEventControllerDefinition : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder
    ): Any {
        // The scope and parameters are ignored, so this definition pulls in no dependencies of its
        // own.
        return SearchPageEventController()
    }
}
