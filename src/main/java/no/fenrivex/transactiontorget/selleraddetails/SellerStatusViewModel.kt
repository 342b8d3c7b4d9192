package no.fenrivex.transactiontorget.selleraddetails

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import no.fenrivex.android.networking.NetworkError
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.transactiontorget.R
import no.fenrivex.transactiontorget.TjtRepository
import no.fenrivex.transactiontorget.acceptoffer.CancelTransactionData
import no.fenrivex.ui.components.compose.result.State

/**
 * The seller's view of an ad's transaction, made with the ad id and whether it opened to accept an offer:
 * it loads the seller's page, and sends the seller's answers (decline a bid, settle, cancel) before loading it again.
 */
class SellerStatusViewModel(
    val adId: Long,
    val isAcceptTransactionFlow: Boolean,
    private val tjtRepository: TjtRepository,
    private val pulseTrackerHelper: PulseTrackerHelper? = null,
) : ViewModel() {
    private val _state = MutableStateFlow<State<SellerAdDetailsResponse>>(State.Loading)
    val state: StateFlow<State<SellerAdDetailsResponse>> = _state.asStateFlow()

    /** The page last loaded, for the top bar. */
    var data: SellerAdDetailsResponse? by mutableStateOf(null)
        private set

    init {
        fetchData()
    }

    fun fetchData() {
        viewModelScope.launch {
            _state.value = State.Loading
            _state.value = runCatching { tjtRepository.getSellerAdDetails(adId) }
                .fold({ data = it; State.Success(it) }, { State.Error(it) })
        }
    }

    fun trackEvent(event: PulseEvent) {
        pulseTrackerHelper?.track(event)
    }

    /** Declines the bid of [transactionId]; [onSuccess] takes it off the list, [onError] gets the message's string. */
    fun declineOffer(transactionId: String, onSuccess: () -> Unit, onError: (Int) -> Unit) {
        viewModelScope.launch {
            runCatching { tjtRepository.declineBid(transactionId) }
                .onSuccess { onSuccess() }
                .onFailure { onError(R.string.generic_error_description) }
        }
    }

    fun acceptSettlement(transactionId: String) = answerSettlement(transactionId, "accept")

    fun declineSettlement(transactionId: String) = answerSettlement(transactionId, "decline")

    fun withdrawSettlement(transactionId: String) = answerSettlement(transactionId, "cancel")

    private fun answerSettlement(transactionId: String, answer: String) {
        viewModelScope.launch {
            runCatching { tjtRepository.answerSettlement(transactionId, answer) }
                .onSuccess { fetchData() }
                .onFailure { _state.value = State.Error(it) }
        }
    }

    /** The seller verifies themselves on the web: the KYC action's link opens outside the app. */
    fun handleKycLegendary(transactionId: String, callback: String, onExternalLink: (String) -> Unit) {
        data?.sections?.kyc?.actions?.startKyc?.link?.let(onExternalLink)
    }

    fun onDisputeSuccess() = fetchData()

    fun onDisputeError(error: NetworkError) {
        _state.value = State.Error(IllegalStateException("dispute failed: ${error.type} ${error.code}"))
    }

    /** Loads the cancel sheet's content for the ad [adId] and hands it to [onResponse]. */
    fun getCancelTransactionResponse(adId: Long, onResponse: (CancelTransactionResponse) -> Unit) {
        viewModelScope.launch {
            runCatching { tjtRepository.getCancelTransaction(adId) }
                .onSuccess(onResponse)
                .onFailure { _state.value = State.Error(it) }
        }
    }

    /** Sends the cancel sheet's [data] for [transactionId]; [reason] is the chosen reason's code. */
    fun cancelSellerTransaction(transactionId: String, reason: String, data: CancelTransactionData) {
        viewModelScope.launch {
            runCatching { tjtRepository.cancelTransaction(transactionId, data) }
                .onSuccess { fetchData() }
        }
    }
}
