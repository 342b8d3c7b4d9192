/*
 * Builds a GetHeatmapUseCaseImpl whose search repository is looked up in the Koin scope passed to
 * invoke.
 */
package com.oblera.nmp.mobility.search

import com.oblera.nmp.foundation.search.data.SearchRepository
import com.oblera.nmp.recommerce.search.usecases.GetHeatmapUseCaseImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class GetHeatmapUseCaseImplFactory(): (Scope, ParametersHolder) -> GetHeatmapUseCaseImpl {
    /**
     * The lookup throws if no SearchRepository definition can be reached from that scope.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) = GetHeatmapUseCaseImpl(
        searchRepository = scope.get<SearchRepository>(),
    )
}
