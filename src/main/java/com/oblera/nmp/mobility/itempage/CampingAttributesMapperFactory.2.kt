/*
 * Makes a CampingAttributesMapper for Koin, resolving its Context dependency from the scope and
 * disregarding the parameters holder.
 */
package com.oblera.nmp.mobility.itempage

import android.content.Context

import com.oblera.nmp.mobility.itempage.models.mappers.CampingAttributesMapper

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class CampingAttributesMapperFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        // Resolution fails here if the scope cannot provide a Context, and each call builds a new
        // mapper.
        return CampingAttributesMapper(context = scope.get<Context>())
    }
}
