/*
 * Koin definition that creates VehicleService from the Retrofit bound under the given qualifier.
 * VehicleLookupRepositoryFactory consumes it.
 */
package com.oblera.nmp.mobility.adinput

import com.oblera.nmp.mobility.adinput.vehiclelookup.net.VehicleService

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

import retrofit2.Retrofit

class VehicleServiceFactory(private val qualifier: Qualifier) : (Scope, ParametersHolder) -> VehicleService {
    override fun invoke(scope: Scope, parameters: ParametersHolder): VehicleService {
        // The Retrofit bound to the qualifier sets the base URL for every vehicle lookup request.
        return scope.get<Retrofit>(qualifier = qualifier).create(VehicleService::class.java)
    }
}
