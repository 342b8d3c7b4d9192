/*
 * Builds an autocomplete repository for Koin, passing it the AutoCompleteService found in the same
 * scope that runs this definition.
 */
package com.oblera.nmp.mobility.search

import com.oblera.nmp.foundation.search.data.DefaultAutoCompleteRepositoryImpl
import no.fenrivex.bottomsheetfilter.service.AutoCompleteService

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class DefaultAutoCompleteRepositoryImplDefinition : (Scope, ParametersHolder) -> Any {
    /**
     * Parameters are ignored, and scope.get throws if no AutoCompleteService is bound.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any =
        DefaultAutoCompleteRepositoryImpl(scope.get<AutoCompleteService>())
}
