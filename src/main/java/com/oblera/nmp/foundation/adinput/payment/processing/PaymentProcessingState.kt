package com.oblera.nmp.foundation.adinput.payment.processing

import android.os.Bundle
import com.fasterxml.jackson.annotation.JsonProperty
import com.oblera.nmp.foundation.adinput.payment.model.PaymentStatus
import com.oblera.nmp.foundation.adinput.payment.model.PaymentType
import no.fenrivex.android.domain.AdInType

/**
 * State of the payment processing step: the order whose payment it starts or follows, as the step's link names it,
 * and where its payment stands (NOT_STARTED until the step has started it).
 */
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
    @JsonProperty
    var paymentStatus: PaymentStatus = PaymentStatus.NOT_STARTED,
) {
    companion object {
        /** The state of a processing destination's arguments (its link's; a payment id of 0 is none). */
        fun fromArguments(arguments: Bundle) = PaymentProcessingState(
            adId = arguments.getLong("adId"),
            adType = arguments.getString("adType")?.let { AdInType.fromString(it) } ?: AdInType.UNKNOWN,
            orderId = arguments.getLong("orderId"),
            paymentId = arguments.getLong("paymentId").takeIf { it != 0L },
            paymentType = PaymentType.parse(arguments.getString("paymentType")),
            paymentStatus = PaymentStatus.parse(arguments.getString("paymentStatus")),
        )
    }
}
