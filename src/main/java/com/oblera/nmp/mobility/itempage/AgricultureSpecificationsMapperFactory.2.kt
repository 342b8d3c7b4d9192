package com.oblera.nmp.mobility.itempage

import android.content.Context

import com.oblera.nmp.mobility.itempage.models.mappers.AgricultureSpecificationsMapper

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class AgricultureSpecificationsMapperFactory: Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        // A fresh mapper per call; parameters are ignored, only the scope's Context is used.
        return AgricultureSpecificationsMapper(context =  scope.get<Context>())
    }
}
