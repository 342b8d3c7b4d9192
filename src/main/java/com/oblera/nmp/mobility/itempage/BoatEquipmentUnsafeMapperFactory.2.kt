/*
 * Produces a BoatEquipmentUnsafeMapper, which needs no dependencies, so both the scope and the
 * parameters go unused.
 */
package com.oblera.nmp.mobility.itempage

import com.oblera.nmp.mobility.itempage.models.mappers.BoatEquipmentUnsafeMapper

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class BoatEquipmentUnsafeMapperFactory: Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        // Each invocation returns a fresh instance rather than a shared one.
        return BoatEquipmentUnsafeMapper()
    }
}
