package com.oblera.nmp.foundation.adinput.payment.vipps

import com.fasterxml.jackson.annotation.JsonProperty
import com.oblera.nmp.foundation.adinput.payment.model.VippsPaymentConfig
import com.oblera.nmp.foundation.adinput.payment.model.VippsPaymentResult

/**
 * State of the vipps payment step.
 *
 * If a payment config is present when the view is taken, the user is redirected to vipps.
 * Otherwise, if a payment result is present, the status of that payment is checked.
 */
data class VippsPaymentState(
    @JsonProperty
    var paymentConfig: VippsPaymentConfig? = null,
    @JsonProperty
    var paymentResult: VippsPaymentResult? = null,
    @JsonProperty
    var adId: Long = -1,
    @JsonProperty
    var orderId: Long = 0
)
