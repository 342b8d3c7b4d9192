/*
 * Builds a MotorSpecificationsMapper for Koin by resolving Context from the scope given to invoke
 * and constructing a new mapper each time.
 */
package com.oblera.nmp.mobility.itempage

import android.content.Context
import com.oblera.nmp.mobility.itempage.models.mappers.MotorSpecificationsMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class MotorSpecificationsMapperDefinition : Function2<Scope, ParametersHolder, MotorSpecificationsMapper> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): MotorSpecificationsMapper {
        // Koin raises an exception if no Context definition is visible from this scope.
        val applicationContext: Context = scope.get(Context::class)
        return MotorSpecificationsMapper(applicationContext)
    }
}
