package com.oblera.nmp.foundation.adinput.confirmation

import com.oblera.nmp.foundation.adinput.payment.AdInputOrderPaymentService
import com.oblera.nmp.foundation.adinput.payment.model.AdConfirmationResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.navigation.finnflow.Presenter
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.braze.BrazeEventTracker

/**
 * The presenter of an ad's order confirmation, in the confirmation fragment's scope (the vehicle ad input's module
 * builds it): it fetches the order's confirmation (the ad's title, its text and the order's summary) for its view, and
 * reports the completed listing once, when the confirmation is first shown.
 */
class AdInputConfirmationPresenter(
    val state: AdInputConfirmationState,
    private val paymentService: AdInputOrderPaymentService,
    private val brazeEventTracker: BrazeEventTracker,
    private val pulseTrackerHelper: PulseTrackerHelper,
    private val confirmationTrackingService: AdInputConfirmationTrackingService,
) : Presenter<AdInputConfirmationView> {
    override var view: AdInputConfirmationView? = null
    private var scope: CoroutineScope? = null

    override fun takeView(view: AdInputConfirmationView) {
        this.view = view
        scope = CoroutineScope(Dispatchers.Main + Job())
        fetchConfirmation()
    }

    override fun dropView() {
        view = null
        scope?.cancel()
    }

    fun fetchConfirmation() {
        view?.showProgress()
        scope?.launch {
            paymentService.adConfirmation(state.adId, state.orderId).fold(
                { view?.showError(it) },
                { confirmation: AdConfirmationResponse ->
                    if (!state.tracked) {
                        state.tracked = true
                        confirmationTrackingService.trackCompleteListing(state.adType, state.adId)
                    }
                    view?.showConfirmation(confirmation)
                },
            )
        }
    }
}

/** The confirmed order: the ad, its order and its type, as the router's AdInputConfirmation screen gives them. */
data class AdInputConfirmationState(
    val adId: Long,
    val orderId: Long,
    val adType: AdInType,
    var tracked: Boolean = false,
)

/** Reports a confirmed order, a completed listing, to the marketing trackers. */
interface AdInputConfirmationTrackingService {
    fun trackCompleteListing(adType: AdInType, adId: Long)
}
