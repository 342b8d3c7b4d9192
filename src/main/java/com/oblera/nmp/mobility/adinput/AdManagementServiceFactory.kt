/*
 * Koin definition that turns the Retrofit bound under the given qualifier into an
 * AdManagementService, generated by Retrofit as a proxy of that interface.
 */
package com.oblera.nmp.mobility.adinput

import com.oblera.nmp.foundation.adinput.entrypoints.managead.net.AdManagementService

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

import retrofit2.Retrofit

class AdManagementServiceFactory(private val qualifier: Qualifier) : (Scope, ParametersHolder) -> AdManagementService {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AdManagementService {
        // The qualifier picks which Retrofit binding is resolved, so its base URL and converters
        // shape every call, and Koin throws if no binding matches.
        return scope.get<Retrofit>(qualifier = qualifier).create(AdManagementService::class.java)
    }
}
