/*
 * Koin definition that builds a new CarUsefulLinksMapper from the scope's Context, ignoring any
 * passed parameters.
 */
package com.oblera.nmp.mobility.itempage

import android.content.Context

import com.oblera.nmp.mobility.itempage.models.mappers.CarUsefulLinksMapper

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class CarUsefulLinksMapperFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, it: ParametersHolder): Any {
        // Resolution fails if no Context is bound in the scope.
        val context = scope.get<Context>()
        return CarUsefulLinksMapper(context)
    }
}
