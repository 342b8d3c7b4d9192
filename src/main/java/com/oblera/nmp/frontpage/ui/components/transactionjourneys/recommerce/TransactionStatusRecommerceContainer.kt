/*
 * Chooses what to show for the transaction journey state, drawing nothing while it is hidden and
 * handing an ongoing transaction, with the event callback, to the recommerce content.
 */
package com.oblera.nmp.frontpage.ui.components.transactionjourneys.recommerce

import androidx.compose.runtime.Composable
import com.oblera.nmp.frontpage.ui.UiEvent
import com.oblera.nmp.frontpage.ui.components.transactionjourneys.TransactionJourneyViewState

@Composable
internal fun TransactionStatusRecommerceContainer(
    transactionStatusViewState: TransactionJourneyViewState,
    onUiEvent: (ui: UiEvent) -> Unit
) {
    // The when has no else branch, so adding a state subtype requires a new branch here.
    when (transactionStatusViewState) {
        is TransactionJourneyViewState.Hidden -> {}
        is TransactionJourneyViewState.OnGoing -> TransactionStatusRecommerceContent(
            transactionStatusViewState.transaction,
            onUiEvent
        )
    }
}
