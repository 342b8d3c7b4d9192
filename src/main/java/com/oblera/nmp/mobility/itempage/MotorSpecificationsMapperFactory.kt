/*
 * Koin definition function that resolves the Android Context from the scope and builds a new
 * MotorSpecificationsMapper with it each time.
 */
package com.oblera.nmp.mobility.itempage

import android.content.Context
import com.oblera.nmp.mobility.itempage.models.mappers.MotorSpecificationsMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class MotorSpecificationsMapperFactory : (Scope, ParametersHolder) -> MotorSpecificationsMapper {
    override operator fun invoke(scope: Scope, parametersHolder: ParametersHolder): MotorSpecificationsMapper {
        // A scope without a Context binding makes this lookup throw inside Koin.
        val context = scope.get<Context>()
        return MotorSpecificationsMapper(context)
    }
}
