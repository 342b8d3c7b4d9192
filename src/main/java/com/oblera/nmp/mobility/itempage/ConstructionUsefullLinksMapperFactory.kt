/*
 * Produces a ConstructionUsefullLinksMapper using the Context from the Koin scope; the runtime
 * parameters play no part.
 */
package com.oblera.nmp.mobility.itempage

import android.content.Context

import com.oblera.nmp.mobility.itempage.models.mappers.ConstructionUsefullLinksMapper

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class ConstructionUsefullLinksMapperFactory: Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        // Here the Context is passed by position, so it relies on it being the first constructor
        // argument.
        return ConstructionUsefullLinksMapper(scope.get<Context>())
    }
}
