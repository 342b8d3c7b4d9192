/*
 * Builds a TruckSpecificationsMapper for Koin, getting the Context from the resolving scope and
 * ignoring the passed parameters.
 */
package com.oblera.nmp.mobility.itempage

import android.content.Context

import com.oblera.nmp.mobility.itempage.models.mappers.TruckSpecificationsMapper

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class TruckSpecificationsMapperFactory: Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        // A new mapper comes back on every invocation, typed as Any for the caller to cast.
        return TruckSpecificationsMapper(context =  scope.get<Context>())
    }
}
