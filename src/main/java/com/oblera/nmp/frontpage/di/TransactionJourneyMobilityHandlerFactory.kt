/*
 * Creates a TransactionJourneyMobilityHandler from the mobility status use case and a
 * TransactionJourneyViewStateMapper resolved from the Koin scope. The same mapper type is
 * requested by TransactionJourneyRecommerceHandlerFactory. The parameters holder is unused.
 */
package com.oblera.nmp.frontpage.di

import com.oblera.nmp.frontpage.domain.usecases.transactionjourneys.GetTransactionStatusMobilityUseCase
import com.oblera.nmp.frontpage.ui.components.transactionjourneys.TransactionJourneyMobilityHandler
import com.oblera.nmp.frontpage.ui.components.transactionjourneys.TransactionJourneyViewStateMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class TransactionJourneyMobilityHandlerFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(
        scope: Scope,
        it: ParametersHolder,
    ): Any {
        return TransactionJourneyMobilityHandler(
            scope.get<GetTransactionStatusMobilityUseCase>(),
            scope.get<TransactionJourneyViewStateMapper>()
        )
    }
}
