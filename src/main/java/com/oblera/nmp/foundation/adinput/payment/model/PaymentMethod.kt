package com.oblera.nmp.foundation.adinput.payment.model

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/** A way to pay an order that the payment methods screen offers, under the name the gateway gives it. */
data class PaymentMethod(
    @JsonProperty("paymentType") val paymentType: PaymentType,
    @JsonProperty("heading") val heading: String? = null,
) : Serializable
