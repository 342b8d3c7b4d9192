/*
 * Koin definition that returns a new EquipmentListMapper on each call, using neither the scope nor
 * the passed parameters.
 */
package com.oblera.nmp.mobility.itempage

import com.oblera.nmp.mobility.itempage.models.mappers.EquipmentListMapper

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class EquipmentListMapperFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, it: ParametersHolder): Any {
        return EquipmentListMapper()
    }
}
