/*
 * Koin definition with the same effect as MotorClaimMapperFactory: each call returns a new
 * MotorClaimMapper without touching scope or parameters.
 */
package com.oblera.nmp.mobility.itempage

import com.oblera.nmp.mobility.itempage.models.mappers.MotorClaimMapper

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class MotorClaimMapperFactory2 : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, it: ParametersHolder): Any {
        return MotorClaimMapper()
    }
}
