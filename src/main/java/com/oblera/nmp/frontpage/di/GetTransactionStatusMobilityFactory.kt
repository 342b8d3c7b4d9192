/*
 * Wraps the scope's TransactionJourneyMobilityRepository in a GetTransactionStatusMobilityUseCase.
 * TransactionJourneyMobilityHandlerFactory requests this use case type from the scope, so that
 * handler needs a definition of it.
 */
package com.oblera.nmp.frontpage.di

import com.oblera.nmp.frontpage.domain.datainterfaces.TransactionJourneyMobilityRepository
import com.oblera.nmp.frontpage.domain.usecases.transactionjourneys.GetTransactionStatusMobilityUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class GetTransactionStatusMobilityFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, it: ParametersHolder): Any {
        val repo = scope.get<TransactionJourneyMobilityRepository>()
        return GetTransactionStatusMobilityUseCase(repo)
    }
}
