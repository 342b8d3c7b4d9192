package com.oblera.nmp.foundation.adinput.confirmation

import com.oblera.nmp.foundation.adinput.payment.AdInputOrderPaymentService
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.braze.BrazeEventTracker

/**
 * The presenter of an ad's order confirmation, in the confirmation fragment's scope (the vehicle ad input's module
 * builds it). Its screen is not in the tree, so nothing calls a member yet.
 */
class AdInputConfirmationPresenter(
    val state: AdInputConfirmationState,
    private val paymentService: AdInputOrderPaymentService,
    private val brazeEventTracker: BrazeEventTracker,
    private val pulseTrackerHelper: PulseTrackerHelper,
    private val confirmationTrackingService: AdInputConfirmationTrackingService,
)

/** The confirmed order: the ad, its order and its type, as the router's AdInputConfirmation screen gives them. */
data class AdInputConfirmationState(
    val adId: Long,
    val orderId: Long,
    val adType: no.fenrivex.android.domain.AdInType,
)

/** Reports a confirmed order to the marketing trackers; the confirmation's screen holds its calls. */
interface AdInputConfirmationTrackingService
