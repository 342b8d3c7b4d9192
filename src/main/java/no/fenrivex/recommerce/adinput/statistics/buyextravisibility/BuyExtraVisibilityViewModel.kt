package no.fenrivex.recommerce.adinput.statistics.buyextravisibility

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.oblera.nmp.foundation.adinput.managead.upsale.UpsaleRepository
import com.oblera.nmp.foundation.adinput.navigation.AdInputNavigator
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.ui.components.compose.result.State

/**
 * Buying extra visibility for the listing that [targetUrl] names (its adId query parameter, or its
 * last path segment): the products its ad can still buy, and an order of the picked ones, which goes
 * on to payment while it is not completed, and shows what is left to buy once it is.
 */
class BuyExtraVisibilityViewModel(
    targetUrl: String,
    private val upsaleRepository: UpsaleRepository,
    private val adInputNavigator: AdInputNavigator,
    val pulseTrackerHelper: PulseTrackerHelper,
    private val actionLabel: String,
) : ViewModel() {
    private val adId: Long? = Uri.parse(targetUrl).let { it.getQueryParameter("adId") ?: it.lastPathSegment }?.toLongOrNull()

    private val _state = MutableStateFlow<State<BuyExtraVisibilityData>>(State.Loading)
    val state: StateFlow<State<BuyExtraVisibilityData>> = _state.asStateFlow()

    init {
        load()
    }

    private fun load() {
        _state.value = State.Loading
        viewModelScope.launch {
            val products = adId?.let { upsaleRepository.getUnselectedProducts(AD_TYPE, it) }
            _state.value = if (adId != null && products != null) {
                State.Success(BuyExtraVisibilityData(adId, AD_TYPE, products, BuyExtraVisibilityData.Action(actionLabel)))
            } else {
                State.Error()
            }
        }
    }

    fun onClickEvent(event: BuyExtraVisibilityClickEvent) {
        when (event) {
            BuyExtraVisibilityClickEvent.Retry -> load()
            is BuyExtraVisibilityClickEvent.ToPaymentClicked -> {
                val adId = adId ?: return
                viewModelScope.launch {
                    upsaleRepository.orderProduct(adId, event.specificationUrns.filterNotNull().joinToString(",")).fold(
                        ifLeft = { _state.value = State.Error(it) },
                        ifRight = { order ->
                            if (order.isCompleted) load() else adInputNavigator.onOrderReadyForPayment(event.context, adId, AD_TYPE, order.orderId)
                        },
                    )
                }
            }
        }
    }

    private companion object {
        val AD_TYPE = AdInType.RECOMMERCE
    }
}
