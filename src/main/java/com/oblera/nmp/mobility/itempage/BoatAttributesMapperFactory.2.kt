/*
 * Creates a BoatAttributesMapper from the Context found in the Koin scope, leaving the passed
 * parameters unused.
 */
package com.oblera.nmp.mobility.itempage

import android.content.Context

import com.oblera.nmp.mobility.itempage.models.mappers.BoatAttributesMapper

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class BoatAttributesMapperFactory: Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        // The result is typed as Any, so callers must cast it back to the mapper type.
        return BoatAttributesMapper(context =  scope.get<Context>())
    }
}
