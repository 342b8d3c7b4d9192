/*
 * Constructs a BoatUsefulLinksMapper with the Context held by the Koin scope, ignoring any runtime
 * parameters.
 */
package com.oblera.nmp.mobility.itempage

import android.content.Context

import com.oblera.nmp.mobility.itempage.models.mappers.BoatUsefulLinksMapper

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class BoatUsefulLinksMapperFactory: Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        // A new mapper comes back on each call, returned as Any for the caller to cast.
        return BoatUsefulLinksMapper(context =  scope.get<Context>())
    }
}
