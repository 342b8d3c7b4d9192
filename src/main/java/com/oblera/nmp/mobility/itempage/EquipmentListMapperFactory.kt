/*
 * Koin definition function that creates a new EquipmentListMapper each time it is invoked, with no
 * dependencies drawn from the scope.
 */
package com.oblera.nmp.mobility.itempage

import com.oblera.nmp.mobility.itempage.models.mappers.EquipmentListMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class EquipmentListMapperFactory : (Scope, ParametersHolder) -> EquipmentListMapper {
    override operator fun invoke(scope: Scope, parametersHolder: ParametersHolder): EquipmentListMapper {
        // No arguments are needed here.
        return EquipmentListMapper()
    }
}
