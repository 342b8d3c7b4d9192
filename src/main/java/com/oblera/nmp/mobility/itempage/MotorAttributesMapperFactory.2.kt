package com.oblera.nmp.mobility.itempage

import android.content.Context

import com.oblera.nmp.mobility.itempage.models.mappers.MotorAttributesMapper

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class MotorAttributesMapperFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, it: ParametersHolder): Any {
        // Needs a Context definition reachable from this scope, otherwise Koin throws here.
        val context = scope.get<Context>()
        return MotorAttributesMapper(context)
    }
}
