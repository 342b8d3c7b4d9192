/*
 * Koin definition that resolves the Retrofit bound under the given qualifier and has it generate
 * an AdStatisticsService implementation.
 */
package com.oblera.nmp.mobility.adinput

import com.oblera.nmp.foundation.adinput.entrypoints.managead.net.AdStatisticsService

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

import retrofit2.Retrofit

class AdStatisticsServiceFactory(private val qualifier: Qualifier) : (Scope, ParametersHolder) -> AdStatisticsService {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AdStatisticsService {
        // Retrofit.create makes a new proxy on each call, so how many instances exist depends on
        // whether this definition is registered as single or factory.
        return scope.get<Retrofit>(qualifier = qualifier).create(AdStatisticsService::class.java)
    }
}
