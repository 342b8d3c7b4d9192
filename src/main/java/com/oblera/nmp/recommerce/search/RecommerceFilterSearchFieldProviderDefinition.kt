/*
 * Koin definition that returns a new RecommerceFilterSearchFieldProvider on each invoke, with the
 * scope and parameters unused.
 */
package com.oblera.nmp.recommerce.search

import com.oblera.nmp.recommerce.search.filter.RecommerceFilterSearchFieldProvider

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class RecommerceFilterSearchFieldProviderDefinition : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): Any {
        return RecommerceFilterSearchFieldProvider()
    }
}
