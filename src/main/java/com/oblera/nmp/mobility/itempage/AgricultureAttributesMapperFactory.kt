/*
 * Builds an AgricultureAttributesMapper for Koin-style resolution, taking the Android Context from
 * the given scope and ignoring the parameters.
 */
package com.oblera.nmp.mobility.itempage

import android.content.Context

import com.oblera.nmp.mobility.itempage.models.mappers.AgricultureAttributesMapper

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class AgricultureAttributesMapperFactory: Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        // A new mapper is made on every call, and resolution fails if the scope has no Context
        // binding.
        return AgricultureAttributesMapper(context =  scope.get<Context>())
    }
}
