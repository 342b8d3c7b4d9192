/*
 * Koin definition that returns a new MotorClaimMapper, taking nothing from the scope or
 * parameters.
 */
package com.oblera.nmp.mobility.itempage

import com.oblera.nmp.mobility.itempage.models.mappers.MotorClaimMapper

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class MotorClaimMapperFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, it: ParametersHolder): Any {
        return MotorClaimMapper()
    }
}
