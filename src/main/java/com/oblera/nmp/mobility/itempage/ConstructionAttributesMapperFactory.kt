/*
 * Creates a ConstructionAttributesMapper, passing it the Context looked up in the Koin scope, with
 * parameters ignored.
 */
package com.oblera.nmp.mobility.itempage

import android.content.Context

import com.oblera.nmp.mobility.itempage.models.mappers.ConstructionAttributesMapper

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class ConstructionAttributesMapperFactory: Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        // The Context is passed by position, so it must stay the constructor's first argument.
        return ConstructionAttributesMapper(scope.get<Context>())
    }
}
