/*
 * Koin definition generating the entrypoints-package UpsaleService from the Retrofit bound under
 * the given qualifier.
 */
package com.oblera.nmp.mobility.adinput

import com.oblera.nmp.foundation.adinput.entrypoints.managead.upsale.UpsaleService

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

import retrofit2.Retrofit

class UpsaleServiceFactory(private val qualifier: Qualifier) : (Scope, ParametersHolder) -> UpsaleService {
    override fun invoke(scope: Scope, parameters: ParametersHolder): UpsaleService {
        // A different qualifier here routes upsale calls through a different Retrofit
        // configuration.
        return scope.get<Retrofit>(qualifier = qualifier).create(UpsaleService::class.java)
    }
}
