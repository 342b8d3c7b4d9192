package no.fenrivex.transactiontorget.buyerbiddetails

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import no.fenrivex.android.networking.NetworkError
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.authdata.SpidInfo
import no.fenrivex.transactiontorget.ErrorResponse
import no.fenrivex.transactiontorget.R
import no.fenrivex.transactiontorget.TjtRepository
import no.fenrivex.ui.components.compose.result.State
import retrofit2.HttpException

/**
 * The buyer's view of a transaction, made with the transaction id, whether it opens on the way back from paying,
 * and the ad id (-1 when unknown): it loads the buyer's page and sends the buyer's answers before loading it again.
 */
class BuyerStatusViewModel(
    val transactionId: String,
    val paymentProcess: Boolean,
    adId: Long,
    private val tjtRepository: TjtRepository,
    private val spidInfo: SpidInfo? = null,
    private val getAdConversationId: GetAdConversationId? = null,
    private val pulseTrackerHelper: PulseTrackerHelper? = null,
) : ViewModel() {
    private val _state = MutableStateFlow<State<BuyerBidDetailsResponse>>(State.Loading)
    val state: StateFlow<State<BuyerBidDetailsResponse>> = _state.asStateFlow()

    /** The page last loaded, for the top bar. */
    var data: BuyerBidDetailsResponse? by mutableStateOf(null)
        private set

    /** The ad of the transaction, once known. */
    var adId: Long? = adId.takeIf { it > 0 }
        private set

    /** The transaction API's code of the last error, when its body had one. */
    var errorCode: String? = null
        private set

    fun load() {
        viewModelScope.launch {
            _state.value = State.Loading
            runCatching { tjtRepository.getBuyerBidDetails(transactionId) }
                .onSuccess {
                    data = it
                    adId = it.context.adId
                    errorCode = null
                    _state.value = State.Success(it)
                }
                .onFailure(::setStateError)
        }
    }

    fun retry() = load()

    fun trackEvent(event: PulseEvent) {
        pulseTrackerHelper?.track(event)
    }

    /** Commits the payment made outside the app; payment is not rebuilt, so the API may refuse it ([onError]). */
    fun commitTransactionPayment(onError: () -> Unit, onSuccess: (Long) -> Unit) {
        viewModelScope.launch {
            runCatching { tjtRepository.commitPayment(transactionId) }
                .onSuccess { onSuccess(it.adId) }
                .onFailure {
                    setStateError(it)
                    onError()
                }
        }
    }

    private fun act(request: suspend () -> Unit) {
        viewModelScope.launch {
            runCatching { request() }.onSuccess { load() }.onFailure(::setStateError)
        }
    }

    fun cancelBid(onError: (Int) -> Unit) {
        viewModelScope.launch {
            runCatching { tjtRepository.cancelBid(transactionId) }
                .onSuccess { load() }
                .onFailure { onError(R.string.generic_error_description) }
        }
    }

    fun approveItem() = act { tjtRepository.approveItem(transactionId) }

    fun confirmDelivery() = act { tjtRepository.confirmDelivery(transactionId) }

    fun acceptSettlement() = act { tjtRepository.answerSettlement(transactionId, "accept") }

    fun declineSettlement() = act { tjtRepository.answerSettlement(transactionId, "decline") }

    fun withdrawSettlement() = act { tjtRepository.answerSettlement(transactionId, "cancel") }

    /** Asks for the insurer's page of this transaction and opens it; without one, [onError] gets the message's string. */
    fun getInsuranceRedirectUrl(onError: (Int) -> Unit, onValidRedirect: (String) -> Unit) {
        viewModelScope.launch {
            val url = runCatching { tjtRepository.getInsuranceRedirect(transactionId).url }.getOrNull()
            if (url.isNullOrBlank()) onError(R.string.generic_error_description) else onValidRedirect(url)
        }
    }

    /** Finds the buyer's conversation with the seller about the ad [adId] and hands its id to [onSuccess]. */
    fun sendMessageToSeller(adId: Long, onSuccess: (String) -> Unit) {
        val userId = spidInfo?.finnUserId ?: return
        val conversations = getAdConversationId ?: return
        viewModelScope.launch {
            runCatching { conversations.invoke(userId, adId).await() }
                .getOrNull()?.orElse(null)?.let(onSuccess)
        }
    }

    fun setStateError(error: NetworkError) {
        _state.value = State.Error(IllegalStateException("dispute failed: ${error.type} ${error.code}"))
    }

    private fun setStateError(throwable: Throwable) {
        errorCode = (throwable as? HttpException)?.response()?.errorBody()?.string()?.let { body ->
            runCatching { errorMapper.readValue(body, ErrorResponse::class.java).errorCode }.getOrNull()
        }
        _state.value = State.Error(throwable)
    }

    private companion object {
        val errorMapper: ObjectMapper = ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
    }
}
