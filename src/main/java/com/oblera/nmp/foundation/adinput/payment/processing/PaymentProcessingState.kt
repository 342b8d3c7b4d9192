package com.oblera.nmp.foundation.adinput.payment.processing

import com.fasterxml.jackson.annotation.JsonProperty
import com.oblera.nmp.foundation.adinput.payment.model.PaymentType
import no.fenrivex.android.domain.AdInType

/** State of the payment processing step: the order whose payment ends, as its redirect names it. */
data class PaymentProcessingState(
    @JsonProperty
    var adId: Long,
    @JsonProperty
    var adType: AdInType,
    @JsonProperty
    var orderId: Long,
    @JsonProperty
    var paymentId: Long?,
    @JsonProperty
    var paymentType: PaymentType,
)
