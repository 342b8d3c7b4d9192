/*
 * Creates a LeasingContractMapper for Koin, fetching a Context from the scope and constructing a
 * new mapper on every invocation.
 */
package com.oblera.nmp.mobility.itempage

import android.content.Context
import com.oblera.nmp.mobility.itempage.models.mappers.LeasingContractMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class LeasingContractMapperDefinition : Function2<Scope, ParametersHolder, LeasingContractMapper> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): LeasingContractMapper {
        // Fails with a Koin exception when no Context is registered where this scope can see it.
        val applicationContext: Context = scope.get(Context::class)
        return LeasingContractMapper(applicationContext)
    }
}
