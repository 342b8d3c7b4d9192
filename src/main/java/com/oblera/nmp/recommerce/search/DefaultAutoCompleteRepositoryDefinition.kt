/*
 * Koin definition that builds a DefaultAutoCompleteRepositoryImpl on each call, passing it the
 * AutoCompleteService looked up from the resolving scope.
 */
package com.oblera.nmp.recommerce.search

import com.oblera.nmp.foundation.search.data.DefaultAutoCompleteRepositoryImpl
import no.fenrivex.bottomsheetfilter.service.AutoCompleteService
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class DefaultAutoCompleteRepositoryDefinition : Function2<Scope, ParametersHolder, DefaultAutoCompleteRepositoryImpl> {
    /**
     * If the scope cannot supply an AutoCompleteService, get throws and no repository is created.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) = DefaultAutoCompleteRepositoryImpl(scope.get<AutoCompleteService>())
}
