/*
 * Builds a CampingSpecificationsMapper whose Context comes from the Koin scope; the passed
 * parameters are never read.
 */
package com.oblera.nmp.mobility.itempage

import android.content.Context

import com.oblera.nmp.mobility.itempage.models.mappers.CampingSpecificationsMapper

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class CampingSpecificationsMapperFactory: Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        // The Any return type leaves it to the caller to cast to the concrete mapper.
        return CampingSpecificationsMapper(context = scope.get<Context>())
    }
}
