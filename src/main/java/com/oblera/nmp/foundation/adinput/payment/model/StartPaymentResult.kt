/*
 * Holds one redirect URL, read from JSON key paymentRedirectURL.
 */
package com.oblera.nmp.foundation.adinput.payment.model

import com.fasterxml.jackson.annotation.JsonProperty

data class StartPaymentResult(
    @JsonProperty(value = "paymentRedirectURL") val paymentRedirectURL: String
)
