/*
 * PaymentConfig holding only a redirect URL from payment-redirect-url.
 */
package com.oblera.nmp.foundation.adinput.payment.model

import com.fasterxml.jackson.annotation.JsonProperty

data class WebViewPaymentConfig(@JsonProperty(value = "payment-redirect-url") val redirectUrl: String
): PaymentConfig()
