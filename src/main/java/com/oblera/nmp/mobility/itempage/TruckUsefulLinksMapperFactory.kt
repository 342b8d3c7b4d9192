/*
 * Makes a TruckUsefulLinksMapper from the Context held by the Koin scope, with the parameters
 * holder left unused.
 */
package com.oblera.nmp.mobility.itempage

import android.content.Context

import com.oblera.nmp.mobility.itempage.models.mappers.TruckUsefulLinksMapper

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class TruckUsefulLinksMapperFactory: Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        // Lookup of Context happens per call, so a scope without that binding makes this call
        // fail.
        return TruckUsefulLinksMapper(context =  scope.get<Context>())
    }
}
