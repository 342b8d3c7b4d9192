package no.fenrivex.transactiontorget.makeoffer.compose

import kotlinx.coroutines.flow.FlowCollector
import no.fenrivex.transactiontorget.makeoffer.MakeOfferScreenViewModel
import no.fenrivex.transactiontorget.makeoffer.api.PaymentState

/**
 * Follows the payment of the offer: once the API has made the transaction, the buyer is sent to
 * its payment page; a failure shows the flow's error layout.
 */
class PaymentStateCollector(
    private val openExternalLink: (String) -> Unit,
    private val viewModel: MakeOfferScreenViewModel,
) : FlowCollector<PaymentState?> {
    override suspend fun emit(value: PaymentState?) {
        when (value) {
            is PaymentState.Success -> value.data.redirectUrl?.let(openExternalLink)
            is PaymentState.Error -> viewModel.setStateError(value.throwable.cause ?: value.throwable)
            else -> Unit
        }
    }
}
