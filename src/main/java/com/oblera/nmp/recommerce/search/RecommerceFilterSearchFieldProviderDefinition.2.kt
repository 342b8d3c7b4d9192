package com.oblera.nmp.recommerce.search

import com.oblera.nmp.recommerce.search.filter.RecommerceFilterSearchFieldProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Returns a new provider per call and needs nothing from scope or parameters.
 */
class RecommerceFilterSearchFieldProviderDefinition :
    Function2<Scope, ParametersHolder, Any> {
    override fun invoke(
        scoped: Scope,
        it: ParametersHolder
    ): Any {
        return RecommerceFilterSearchFieldProvider()
    }
}
