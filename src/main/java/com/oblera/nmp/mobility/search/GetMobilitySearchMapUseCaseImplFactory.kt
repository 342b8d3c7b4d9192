/*
 * Builds a GetMobilitySearchMapUseCaseImpl around the MobilitySearchRepository resolved from the
 * Koin scope given to invoke.
 */
package com.oblera.nmp.mobility.search

import com.oblera.nmp.mobility.search.searchresults.domain.MobilitySearchRepository
import com.oblera.nmp.mobility.search.usecases.GetMobilitySearchMapUseCaseImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class GetMobilitySearchMapUseCaseImplFactory(): (Scope, ParametersHolder) -> GetMobilitySearchMapUseCaseImpl {
    /**
     * Each call makes a new use case, but whether the repository is shared depends on how that
     * type is registered in Koin.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) = GetMobilitySearchMapUseCaseImpl(
        repository = scope.get<MobilitySearchRepository>(),
    )
}
