/*
 * Wraps the scope's TransactionJourneyRecommerceRepository in a
 * GetTransactionStatusRecommerceUseCase. TransactionJourneyRecommerceHandlerFactory asks the scope
 * for this use case type, so that handler can only be built if it is defined.
 */
package com.oblera.nmp.frontpage.di

import com.oblera.nmp.frontpage.domain.datainterfaces.TransactionJourneyRecommerceRepository
import com.oblera.nmp.frontpage.domain.usecases.transactionjourneys.GetTransactionStatusRecommerceUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class GetTransactionStatusRecommerceFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, it: ParametersHolder): Any {
        val repo = scope.get<TransactionJourneyRecommerceRepository>()
        return GetTransactionStatusRecommerceUseCase(repo)
    }
}
