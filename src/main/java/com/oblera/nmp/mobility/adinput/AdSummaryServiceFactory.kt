/*
 * Koin definition producing an AdSummaryService as a Retrofit-generated proxy, taken from the
 * Retrofit bound under the supplied qualifier.
 */
package com.oblera.nmp.mobility.adinput

import com.oblera.nmp.foundation.adinput.managead.AdSummaryService

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

import retrofit2.Retrofit

class AdSummaryServiceFactory(private val qualifier: Qualifier) : (Scope, ParametersHolder) -> AdSummaryService {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AdSummaryService {
        // The Retrofit is looked up when this runs, not when the factory is constructed, so it
        // must be registered before the first request.
        return scope.get<Retrofit>(qualifier = qualifier).create(AdSummaryService::class.java)
    }
}
