/*
 * Builds the filter info repository from a FilterInfoService and an Android Context, both fetched
 * from the Koin scope that runs this definition.
 */
package com.oblera.nmp.mobility.search

import android.content.Context

import com.oblera.nmp.mobility.search.filterinfo.data.FilterInfoService
import com.oblera.nmp.mobility.search.filterinfo.data.MobilityFilterInfoRepositoryImpl

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class MobilityFilterInfoRepositoryImplDefinition : (Scope, ParametersHolder) -> Any {
    /**
     * A Context must be bound in this scope, or the get call fails.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any =
        MobilityFilterInfoRepositoryImpl(
            filterInfoService = scope.get<FilterInfoService>(),
            context = scope.get<Context>()
        )
}
