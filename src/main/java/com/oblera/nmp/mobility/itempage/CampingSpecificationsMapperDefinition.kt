/*
 * Tells Koin how to build a CampingSpecificationsMapper: invoke takes the Context from the given
 * scope and wraps it in a new mapper on every call.
 */
package com.oblera.nmp.mobility.itempage

import android.content.Context
import com.oblera.nmp.mobility.itempage.models.mappers.CampingSpecificationsMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class CampingSpecificationsMapperDefinition : Function2<Scope, ParametersHolder, CampingSpecificationsMapper> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): CampingSpecificationsMapper {
        // Koin throws on this lookup if no Context definition can be reached from this scope.
        val applicationContext: Context = scope.get(Context::class)
        return CampingSpecificationsMapper(applicationContext)
    }
}
