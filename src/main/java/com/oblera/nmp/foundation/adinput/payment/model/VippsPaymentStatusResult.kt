/*
 * Status reply with hyphenated JSON keys; authorization id and redirect URL may be null, status
 * may not.
 */
package com.oblera.nmp.foundation.adinput.payment.model

import com.fasterxml.jackson.annotation.JsonProperty

data class VippsPaymentStatusResult(
    @JsonProperty(value = "authorization-id") val authorizationId: Long?,
    @JsonProperty(value = "payment-status") val status: VippsPaymentStatus,
    @JsonProperty(value = "payment-redirect-url") val redirectUrl: String?
)
