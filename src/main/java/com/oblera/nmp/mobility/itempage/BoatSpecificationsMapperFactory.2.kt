/*
 * Supplies a BoatSpecificationsMapper built with the Context resolved from the Koin scope; the
 * extra parameters are not read.
 */
package com.oblera.nmp.mobility.itempage

import android.content.Context

import com.oblera.nmp.mobility.itempage.models.mappers.BoatSpecificationsMapper

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class BoatSpecificationsMapperFactory: Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        // Context lookup happens at call time, so a scope without a Context binding makes this
        // call fail.
        return BoatSpecificationsMapper(context =  scope.get<Context>())
    }
}
