/*
 * Koin definition that builds a MotorClaimMapper with a no-argument constructor.
 */
package com.oblera.nmp.mobility.itempage

import com.oblera.nmp.mobility.itempage.models.mappers.MotorClaimMapper

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class MotorClaimMapperDefinition() :
    Function2<Scope, ParametersHolder, MotorClaimMapper> {
    /**
     * Neither the scope nor the parameters are read, so this definition has no dependencies to
     * resolve.
     */
    override fun invoke(scope: Scope, parameterHolder: ParametersHolder): MotorClaimMapper = MotorClaimMapper()
}
