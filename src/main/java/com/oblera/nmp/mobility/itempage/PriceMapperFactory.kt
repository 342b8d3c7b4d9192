/*
 * Builds a PriceMapper for Koin around the Context resolved from the given scope, producing a new
 * mapper per invocation.
 */
package com.oblera.nmp.mobility.itempage

import android.content.Context
import com.oblera.nmp.mobility.itempage.models.mappers.PriceMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class PriceMapperFactory : (Scope, ParametersHolder) -> PriceMapper {
    override operator fun invoke(scope: Scope, parametersHolder: ParametersHolder): PriceMapper {
        // Koin throws here when the scope cannot provide a Context.
        val context = scope.get<Context>()
        return PriceMapper(context)
    }
}
