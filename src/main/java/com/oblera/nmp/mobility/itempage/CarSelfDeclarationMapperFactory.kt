/*
 * Koin definition function that creates a CarSelfDeclarationMapper, giving it the Android Context
 * resolved from the supplied scope on each call.
 */
package com.oblera.nmp.mobility.itempage

import android.content.Context
import com.oblera.nmp.mobility.itempage.models.mappers.CarSelfDeclarationMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class CarSelfDeclarationMapperFactory : (Scope, ParametersHolder) -> CarSelfDeclarationMapper {
    override operator fun invoke(scope: Scope, parametersHolder: ParametersHolder): CarSelfDeclarationMapper {
        // Resolution fails with a Koin exception when no Context is bound.
        val context = scope.get<Context>()
        return CarSelfDeclarationMapper(context)
    }
}
