/*
 * Supplies a ConstructionSpecificationsMapper, resolving the Android Context from the Koin scope
 * and leaving the parameters holder untouched.
 */
package com.oblera.nmp.mobility.itempage

import android.content.Context

import com.oblera.nmp.mobility.itempage.models.mappers.ConstructionSpecificationsMapper

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class ConstructionSpecificationsMapperFactory: Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        // Each call yields a separate instance, and lookup fails when the scope has no Context.
        return ConstructionSpecificationsMapper(context = scope.get<Context>())
    }
}
