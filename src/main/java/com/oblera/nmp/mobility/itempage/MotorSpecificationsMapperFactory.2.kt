package com.oblera.nmp.mobility.itempage

import android.content.Context

import com.oblera.nmp.mobility.itempage.models.mappers.MotorSpecificationsMapper

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class MotorSpecificationsMapperFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, it: ParametersHolder): Any {
        // Resolution fails with a Koin exception if no Context is bound in this scope.
        val context = scope.get<Context>()
        return MotorSpecificationsMapper(context)
    }
}
