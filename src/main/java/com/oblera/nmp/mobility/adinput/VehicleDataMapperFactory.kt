/*
 * Koin definition returning a new VehicleDataMapperImpl and taking no dependencies from the scope.
 */
package com.oblera.nmp.mobility.adinput

import com.oblera.nmp.mobility.adinput.vehiclelookup.net.VehicleDataMapperImpl

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class VehicleDataMapperFactory : (Scope, ParametersHolder) -> VehicleDataMapperImpl {
    override fun invoke(scope: Scope, parameters: ParametersHolder): VehicleDataMapperImpl {
        return VehicleDataMapperImpl()
    }
}
