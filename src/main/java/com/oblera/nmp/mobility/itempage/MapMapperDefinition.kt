/*
 * Koin definition for MapMapper: the scope provides the Context and invoke returns a new mapper
 * built around it.
 */
package com.oblera.nmp.mobility.itempage

import android.content.Context
import com.oblera.nmp.mobility.itempage.models.mappers.MapMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class MapMapperDefinition : Function2<Scope, ParametersHolder, MapMapper> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): MapMapper {
        // Throws at resolution time if Context is not bound.
        val applicationContext: Context = scope.get(Context::class)
        return MapMapper(applicationContext)
    }
}
