package com.oblera.nmp.mobility.itempage

import android.content.Context

import com.oblera.nmp.mobility.itempage.models.mappers.CampingUsefulLinksMapper

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class CampingUsefulLinksMapperFactory: Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        // Parameters passed at injection time are ignored; the Context always comes from scope.
        return CampingUsefulLinksMapper(context = scope.get<Context>())
    }
}
