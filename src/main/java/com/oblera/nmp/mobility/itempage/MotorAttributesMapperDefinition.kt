/*
 * Koin factory for MotorAttributesMapper: Context comes from the scope, and invoke constructs and
 * returns a new mapper each call.
 */
package com.oblera.nmp.mobility.itempage

import android.content.Context
import com.oblera.nmp.mobility.itempage.models.mappers.MotorAttributesMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class MotorAttributesMapperDefinition : Function2<Scope, ParametersHolder, MotorAttributesMapper> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): MotorAttributesMapper {
        // The whole construction fails if Koin cannot find a Context here.
        val applicationContext: Context = scope.get(Context::class)
        return MotorAttributesMapper(applicationContext)
    }
}
