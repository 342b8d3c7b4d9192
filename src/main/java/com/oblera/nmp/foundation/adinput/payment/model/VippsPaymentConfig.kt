/*
 * PaymentConfig with a redirect URL and a settable order id.
 */
package com.oblera.nmp.foundation.adinput.payment.model

import com.fasterxml.jackson.annotation.JsonProperty

data class VippsPaymentConfig(@JsonProperty(value = "payment-redirect-url") val redirectUrl: String) : PaymentConfig() {
    /**
     * Declared in the body, so data-class equals and hashCode skip it; 0 until set.
     */
    @JsonProperty
    var orderId: Long = 0
}
