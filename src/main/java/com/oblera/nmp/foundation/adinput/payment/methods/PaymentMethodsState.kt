package com.oblera.nmp.foundation.adinput.payment.methods

import com.fasterxml.jackson.annotation.JsonProperty
import com.oblera.nmp.foundation.adinput.payment.model.PaymentMethod
import com.oblera.nmp.foundation.adinput.payment.model.PaymentType

/**
 * State of the payment methods step: the order's methods once received (kept so that a view that
 * attaches again shows them without a new fetch), the method the user chose, and the order's lines
 * and total.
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
)
