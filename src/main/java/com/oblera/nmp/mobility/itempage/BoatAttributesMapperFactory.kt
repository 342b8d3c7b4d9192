/*
 * Koin definition function that creates a new BoatAttributesMapper on each invocation, wired to
 * the Context resolved from the scope.
 */
package com.oblera.nmp.mobility.itempage

import android.content.Context
import com.oblera.nmp.mobility.itempage.models.mappers.BoatAttributesMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class BoatAttributesMapperFactory : (Scope, ParametersHolder) -> BoatAttributesMapper {
    override operator fun invoke(scope: Scope, parametersHolder: ParametersHolder): BoatAttributesMapper {
        // Koin throws here when the scope cannot provide a Context, so no mapper is built.
        val context = scope.get<Context>()
        return BoatAttributesMapper(context)
    }
}
