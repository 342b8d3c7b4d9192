/*
 * Renders the mobility transaction status: a Hidden state draws nothing, while an OnGoing state
 * hands its transaction and the event callback to TransactionStatusMobilityContent.
 */
package com.oblera.nmp.frontpage.ui.components.transactionjourneys.mobility

import androidx.compose.runtime.Composable
import com.oblera.nmp.frontpage.ui.UiEvent
import com.oblera.nmp.frontpage.ui.components.transactionjourneys.TransactionJourneyViewState

@Composable
internal fun TransactionStatusMobilityContainer(
    transactionStatusViewState: TransactionJourneyViewState,
    onUiEvent: (UiEvent) -> Unit
) {
    when (transactionStatusViewState) {
        is TransactionJourneyViewState.Hidden -> {}
        is TransactionJourneyViewState.OnGoing -> {
            // Only the transaction reaches the content, which may still draw nothing, such as when
            // redirectUrl is null.
            TransactionStatusMobilityContent(
                transaction = transactionStatusViewState.transaction,
                onUiEvent = onUiEvent
            )
        }
    }
}
