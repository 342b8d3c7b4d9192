/*
 * Builds the transaction card's state for the front page. The two handlers differ only in which
 * use case they call, recommerce or mobility. Each emits one TransactionJourney component state
 * per collection: Hidden without a login, and otherwise the mapped result of one use-case call.
 * The shared mapper reduces every result to two outcomes: shown with the ongoing transaction, or
 * hidden.
 */
package com.oblera.nmp.frontpage.ui.components.transactionjourneys

import com.oblera.nmp.frontpage.domain.models.frontpagelayout.FrontpageComponent
import com.oblera.nmp.frontpage.domain.models.transactionjourneys.TransactionJourney
import com.oblera.nmp.frontpage.domain.models.transactionjourneys.TransactionJourneyError
import com.oblera.nmp.frontpage.domain.models.transactionjourneys.TransactionJourneyResult
import com.oblera.nmp.frontpage.domain.models.transactionjourneys.TransactionJourneySuccess
import com.oblera.nmp.frontpage.domain.usecases.transactionjourneys.GetTransactionStatusMobilityUseCase
import com.oblera.nmp.frontpage.domain.usecases.transactionjourneys.GetTransactionStatusRecommerceUseCase
import com.oblera.nmp.frontpage.ui.ComponentViewState
import com.oblera.nmp.frontpage.ui.components.ComponentHandler
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Hidden stands for no login, no transaction and errors alike, so the UI cannot tell these cases
 * apart.
 */
sealed interface TransactionJourneyViewState {
    data object Hidden : TransactionJourneyViewState
    data class OnGoing(val transaction: TransactionJourney.OnGoingTransaction) : TransactionJourneyViewState
}

/** Only an ongoing transaction is shown; no transaction and errors hide the card. */
internal class TransactionJourneyViewStateMapper {
    /**
     * The outer when picks success or error, and the inner one picks the kind of journey. No error
     * detail reaches the state.
     */
    fun map(result: TransactionJourneyResult): TransactionJourneyViewState = when (result) {
        is TransactionJourneySuccess -> when (val journey = result.transactionJourney) {
            is TransactionJourney.OnGoingTransaction -> TransactionJourneyViewState.OnGoing(journey)
            TransactionJourney.NoTransaction -> TransactionJourneyViewState.Hidden
        }
        is TransactionJourneyError -> TransactionJourneyViewState.Hidden
    }
}

/** A seller's transactions need a user: logged out, the card is hidden and nothing is fetched. */
internal class TransactionJourneyRecommerceHandler(
    private val getTransactionStatusRecommerceUseCase: GetTransactionStatusRecommerceUseCase,
    private val transactionJourneyViewStateMapper: TransactionJourneyViewStateMapper,
) : ComponentHandler {
    /**
     * This is a cold flow: the use case runs once per collection, and only for a logged-in user.
     * The component argument is not read.
     */
    override fun resolve(component: FrontpageComponent, isLoggedIn: Boolean): Flow<ComponentViewState> = flow {
        val state = if (isLoggedIn) {
            transactionJourneyViewStateMapper.map(getTransactionStatusRecommerceUseCase.execute())
        } else {
            TransactionJourneyViewState.Hidden
        }
        emit(ComponentViewState.TransactionJourney(state))
    }
}

/**
 * Takes the same steps as the recommerce handler, but calls the mobility use case.
 */
internal class TransactionJourneyMobilityHandler(
    private val getTransactionStatusMobilityUseCase: GetTransactionStatusMobilityUseCase,
    private val transactionJourneyViewStateMapper: TransactionJourneyViewStateMapper,
) : ComponentHandler {
    override fun resolve(component: FrontpageComponent, isLoggedIn: Boolean): Flow<ComponentViewState> = flow {
        val state = if (isLoggedIn) {
            transactionJourneyViewStateMapper.map(getTransactionStatusMobilityUseCase.execute())
        } else {
            TransactionJourneyViewState.Hidden
        }
        emit(ComponentViewState.TransactionJourney(state))
    }
}
