/*
 * Koin definition that builds VehicleLookupRepository over the VehicleService that
 * VehicleServiceFactory produces.
 */
package com.oblera.nmp.mobility.adinput

import com.oblera.nmp.mobility.adinput.vehiclelookup.domain.VehicleLookupRepository
import com.oblera.nmp.mobility.adinput.vehiclelookup.net.VehicleService

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class VehicleLookupRepositoryFactory : (Scope, ParametersHolder) -> VehicleLookupRepository {
    override fun invoke(scope: Scope, parameters: ParametersHolder): VehicleLookupRepository {
        // VehicleService is fetched by type with no qualifier, even though VehicleServiceFactory
        // itself needs one for its Retrofit.
        return VehicleLookupRepository(scope.get<VehicleService>())
    }
}
