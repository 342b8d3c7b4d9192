package no.fenrivex.transactiontorget.selleraddetails

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import no.fenrivex.transactiontorget.TjtRepository
import no.fenrivex.transactiontorget.acceptoffer.CancelTransactionData

/** The seller's view of an ad's transaction, made with the ad id and whether it opened to accept an offer. */
class SellerStatusViewModel(
    val adId: Long,
    val isAcceptTransactionFlow: Boolean,
    private val tjtRepository: TjtRepository,
) : ViewModel() {
    /** Sends the cancel sheet's [data] for [transactionId]; [reason] is the chosen reason's code. */
    fun cancelSellerTransaction(transactionId: String, reason: String, data: CancelTransactionData) {
        viewModelScope.launch {
            runCatching { tjtRepository.cancelTransaction(transactionId, data) }
        }
    }
}
