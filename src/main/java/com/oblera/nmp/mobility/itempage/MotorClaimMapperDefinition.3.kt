/*
 * Koin definition that builds a new MotorClaimMapper on each invoke, with no dependencies taken
 * from the scope.
 */
package com.oblera.nmp.mobility.itempage

import com.oblera.nmp.mobility.itempage.models.mappers.MotorClaimMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class MotorClaimMapperDefinition : Function2<Scope, ParametersHolder, MotorClaimMapper> {
  override fun invoke(scope: Scope, parameters: ParametersHolder): MotorClaimMapper {
    // Neither the scope nor the parameters are read here.
    return MotorClaimMapper()
  }
}
