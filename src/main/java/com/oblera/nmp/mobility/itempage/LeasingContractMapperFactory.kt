/*
 * Koin definition that builds a new LeasingContractMapper, its only dependency being the Context
 * resolved from the scope; parameters are ignored.
 */
package com.oblera.nmp.mobility.itempage

import android.content.Context

import com.oblera.nmp.mobility.itempage.models.mappers.LeasingContractMapper

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class LeasingContractMapperFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, it: ParametersHolder): Any {
        // The scope must provide a Context or this lookup fails.
        val context = scope.get<Context>()
        return LeasingContractMapper(context)
    }
}
