/*
 * Creates a TransactionJourneyRecommerceHandler from the recommerce status use case and a
 * TransactionJourneyViewStateMapper taken from the Koin scope.
 * TransactionJourneyMobilityHandlerFactory requests that mapper type too. Parameters are not read.
 */
package com.oblera.nmp.frontpage.di

import com.oblera.nmp.frontpage.domain.usecases.transactionjourneys.GetTransactionStatusRecommerceUseCase
import com.oblera.nmp.frontpage.ui.components.transactionjourneys.TransactionJourneyRecommerceHandler
import com.oblera.nmp.frontpage.ui.components.transactionjourneys.TransactionJourneyViewStateMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class TransactionJourneyRecommerceHandlerFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(
        scope: Scope,
        it: ParametersHolder,
    ): Any {
        return TransactionJourneyRecommerceHandler(
            scope.get<GetTransactionStatusRecommerceUseCase>(),
            scope.get<TransactionJourneyViewStateMapper>()
        )
    }
}
