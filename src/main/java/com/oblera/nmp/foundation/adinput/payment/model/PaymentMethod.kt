package com.oblera.nmp.foundation.adinput.payment.model

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/** A way to pay an order that the payment methods screen offers. */
data class PaymentMethod(
    @JsonProperty("paymentType") val paymentType: PaymentType,
) : Serializable
