/*
 * Koin definition that resolves the scope's Context and passes it to a new SafetyElementsMapper;
 * parameters are ignored.
 */
package com.oblera.nmp.mobility.itempage

import android.content.Context

import com.oblera.nmp.mobility.itempage.models.mappers.SafetyElementsMapper

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SafetyElementsMapperFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, it: ParametersHolder): Any {
        // Lookup fails if the scope has no Context.
        val context = scope.get<Context>()
        return SafetyElementsMapper(context)
    }
}
