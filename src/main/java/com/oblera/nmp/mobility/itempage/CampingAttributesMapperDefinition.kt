/*
 * Koin definition that creates a CampingAttributesMapper from the scope's Android Context.
 */
package com.oblera.nmp.mobility.itempage

import android.content.Context

import com.oblera.nmp.mobility.itempage.models.mappers.CampingAttributesMapper

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class CampingAttributesMapperDefinition : (Scope, ParametersHolder) -> CampingAttributesMapper {

    override fun invoke(scope: Scope, parameters: ParametersHolder): CampingAttributesMapper {
        // Resolves Context from the scope; creation fails when invoked if no Context is
        // registered.
        val context = scope.get<Context>()
        return CampingAttributesMapper(context = context)
    }
}
