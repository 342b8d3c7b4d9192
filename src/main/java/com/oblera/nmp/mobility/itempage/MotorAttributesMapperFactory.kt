/*
 * Creates a MotorAttributesMapper for Koin, handing it the Android Context that the current scope
 * resolves, with one new instance per call.
 */
package com.oblera.nmp.mobility.itempage

import android.content.Context
import com.oblera.nmp.mobility.itempage.models.mappers.MotorAttributesMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class MotorAttributesMapperFactory : (Scope, ParametersHolder) -> MotorAttributesMapper {
    override operator fun invoke(scope: Scope, parametersHolder: ParametersHolder): MotorAttributesMapper {
        // Koin throws here if no Context is available in the scope.
        val context = scope.get<Context>()
        return MotorAttributesMapper(context)
    }
}
