/*
 * Produces a McAttributesMapper for Koin by getting Context from the scope passed in and
 * constructing a new mapper per call.
 */
package com.oblera.nmp.mobility.itempage

import android.content.Context
import com.oblera.nmp.mobility.itempage.models.mappers.McAttributesMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class McAttributesMapperDefinition : Function2<Scope, ParametersHolder, McAttributesMapper> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): McAttributesMapper {
        // Resolution fails with an exception if no Context definition is reachable.
        val applicationContext: Context = scope.get(Context::class)
        return McAttributesMapper(applicationContext)
    }
}
