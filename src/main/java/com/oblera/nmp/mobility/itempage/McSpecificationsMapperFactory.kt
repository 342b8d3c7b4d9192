/*
 * Koin definition that creates a new McSpecificationsMapper per call from the scope's Context,
 * leaving the parameters holder unread.
 */
package com.oblera.nmp.mobility.itempage

import android.content.Context

import com.oblera.nmp.mobility.itempage.models.mappers.McSpecificationsMapper

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class McSpecificationsMapperFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, it: ParametersHolder): Any {
        // Needs a Context binding in the scope.
        val context = scope.get<Context>()
        return McSpecificationsMapper(context)
    }
}
