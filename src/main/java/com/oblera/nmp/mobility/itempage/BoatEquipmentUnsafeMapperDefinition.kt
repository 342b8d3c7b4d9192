/*
 * Supplies a Koin definition that builds a new BoatEquipmentUnsafeMapper on each call, with no
 * dependencies.
 */
package com.oblera.nmp.mobility.itempage

import com.oblera.nmp.mobility.itempage.models.mappers.BoatEquipmentUnsafeMapper
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class BoatEquipmentUnsafeMapperDefinition : Function2<Scope, ParametersHolder, BoatEquipmentUnsafeMapper?> {
    /**
     * Neither the scope nor the parameters are read.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): BoatEquipmentUnsafeMapper {
        return BoatEquipmentUnsafeMapper()
    }
}
