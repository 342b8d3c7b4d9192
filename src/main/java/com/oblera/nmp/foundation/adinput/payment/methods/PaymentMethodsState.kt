package com.oblera.nmp.foundation.adinput.payment.methods

import android.os.Bundle
import com.fasterxml.jackson.annotation.JsonProperty
import com.oblera.nmp.foundation.adinput.payment.model.PaymentMethod
import com.oblera.nmp.foundation.adinput.payment.model.PaymentType
import no.fenrivex.android.domain.AdInType

/**
 * State of the payment methods step: the order's methods once received (kept so that a view that
 * attaches again shows them without a new fetch), the method the user chose, and the order's lines
 * and total; the ad and its type, with which the chosen method goes on.
 */
data class PaymentMethodsState(
    @JsonProperty
    var paymentMethods: List<PaymentMethod>? = null,
    @JsonProperty
    var selectedPaymentType: PaymentType? = null,
    @JsonProperty
    var orderId: Long = 0,
    @JsonProperty
    var orderLines: List<String>? = null,
    @JsonProperty
    var totalAmount: String? = null,
    @JsonProperty
    var adId: Long = 0,
    @JsonProperty
    var adType: AdInType = AdInType.UNKNOWN,
) {
    companion object {
        /** The state of a payment methods destination's arguments: the order, its ad and the ad's type. */
        fun fromArguments(arguments: Bundle) = PaymentMethodsState(
            orderId = arguments.getLong("orderId"),
            adId = arguments.getLong("adId"),
            adType = arguments.getString("adType")?.let { AdInType.fromString(it) } ?: AdInType.UNKNOWN,
        )
    }
}
