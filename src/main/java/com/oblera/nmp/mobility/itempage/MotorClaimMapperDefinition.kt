/*
 * Lets Koin create a MotorClaimMapper; its constructor takes nothing, so every call returns a new
 * mapper regardless of scope or parameters.
 */
package com.oblera.nmp.mobility.itempage

import com.oblera.nmp.mobility.itempage.models.mappers.MotorClaimMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class MotorClaimMapperDefinition : Function2<Scope, ParametersHolder, MotorClaimMapper> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): MotorClaimMapper {
        return MotorClaimMapper()
    }
}
