/*
 * Creates a CampingAttributesMapper for Koin, supplying the Android Context obtained from the
 * given scope and returning a new instance per invocation.
 */
package com.oblera.nmp.mobility.itempage

import android.content.Context
import com.oblera.nmp.mobility.itempage.models.mappers.CampingAttributesMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class CampingAttributesMapperFactory : (Scope, ParametersHolder) -> CampingAttributesMapper {
    override operator fun invoke(scope: Scope, parametersHolder: ParametersHolder): CampingAttributesMapper {
        // The lookup throws inside Koin when no Context is bound.
        val context = scope.get<Context>()
        return CampingAttributesMapper(context)
    }
}
