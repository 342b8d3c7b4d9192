/*
 * Koin definition that creates a PriceMapper, feeding it the Context resolved from the scope, with
 * one new instance per invoke.
 */
package com.oblera.nmp.mobility.itempage

import android.content.Context
import com.oblera.nmp.mobility.itempage.models.mappers.PriceMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class PriceMapperDefinition : Function2<Scope, ParametersHolder, PriceMapper> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): PriceMapper {
        // Throws when no Context binding is reachable from the scope.
        val applicationContext: Context = scope.get(Context::class)
        return PriceMapper(applicationContext)
    }
}
