/*
 * Koin definition that builds a new MetadataMapper from the Context found in the scope, ignoring
 * passed parameters.
 */
package com.oblera.nmp.mobility.itempage

import android.content.Context

import com.oblera.nmp.mobility.itempage.models.mappers.MetadataMapper

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class MetadataMapperFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, it: ParametersHolder): Any {
        val context = scope.get<Context>()
        return MetadataMapper(context)
    }
}
