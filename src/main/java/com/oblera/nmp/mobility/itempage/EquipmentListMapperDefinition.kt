/*
 * Hands Koin a freshly made EquipmentListMapper on each invoke; the mapper takes no constructor
 * input, so the scope goes unused.
 */
package com.oblera.nmp.mobility.itempage

import com.oblera.nmp.mobility.itempage.models.mappers.EquipmentListMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class EquipmentListMapperDefinition : Function2<Scope, ParametersHolder, EquipmentListMapper> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): EquipmentListMapper {
        return EquipmentListMapper()
    }
}
