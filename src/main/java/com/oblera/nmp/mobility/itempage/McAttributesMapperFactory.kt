/*
 * Koin definition that resolves a Context from the scope and wraps it in a new McAttributesMapper;
 * parameters go unused.
 */
package com.oblera.nmp.mobility.itempage

import android.content.Context

import com.oblera.nmp.mobility.itempage.models.mappers.McAttributesMapper

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class McAttributesMapperFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, it: ParametersHolder): Any {
        val context = scope.get<Context>()
        return McAttributesMapper(context)
    }
}
