package com.oblera.nmp.mobility.itempage

import android.content.Context

import com.oblera.nmp.mobility.itempage.models.mappers.CarSelfDeclarationMapper

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class CarSelfDeclarationMapperFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, it: ParametersHolder): Any {
        // Context comes from the Koin scope, and resolving fails if none is declared there.
        val context = scope.get<Context>()

        return CarSelfDeclarationMapper(context)
    }
}
