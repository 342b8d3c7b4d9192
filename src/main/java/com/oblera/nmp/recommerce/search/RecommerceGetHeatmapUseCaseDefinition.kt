/*
 * Koin definition function that builds the heatmap use case from the SearchRepository resolved in
 * the given scope.
 */
package com.oblera.nmp.recommerce.search

import com.oblera.nmp.foundation.search.data.SearchRepository
import com.oblera.nmp.recommerce.search.usecases.GetHeatmapUseCaseImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class RecommerceGetHeatmapUseCaseDefinition :
    Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scoped: Scope, it: ParametersHolder): Any {
        // A new instance is built on each call, and the passed parameters are ignored.
        return GetHeatmapUseCaseImpl(scoped.get<SearchRepository>())
    }
}
