/*
 * Koin definition that builds a FinanceService with Retrofit.
 */
package com.oblera.nmp.mobility.itempage

import no.fenrivex.finance.FinanceService

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

import retrofit2.Retrofit

class FinanceServiceDefinition(
    private val qualifier: Qualifier,
) : (Scope, ParametersHolder) -> FinanceService {
    /**
     * Uses the Retrofit bound to qualifier, so the service shares that instance's base URL and
     * converters; parameters are ignored.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): FinanceService =
        scope.get<Retrofit>(qualifier = qualifier).create(FinanceService::class.java)
}
