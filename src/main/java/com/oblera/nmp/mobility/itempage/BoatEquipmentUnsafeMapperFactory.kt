/*
 * Koin definition function that returns a new BoatEquipmentUnsafeMapper on every invocation,
 * taking nothing from the scope.
 */
package com.oblera.nmp.mobility.itempage

import com.oblera.nmp.mobility.itempage.models.mappers.BoatEquipmentUnsafeMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class BoatEquipmentUnsafeMapperFactory : (Scope, ParametersHolder) -> BoatEquipmentUnsafeMapper {
    override operator fun invoke(scope: Scope, parametersHolder: ParametersHolder): BoatEquipmentUnsafeMapper {
        // The mapper's constructor takes no arguments, so nothing is resolved.
        return BoatEquipmentUnsafeMapper()
    }
}
