/*
 * Groups an ad id, authorization id and order id as JSON and Java-serializable data.
 */
package com.oblera.nmp.foundation.adinput.payment.model

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

data class VippsPaymentResult(
        @JsonProperty val adId: Long,
        @JsonProperty val authorizationId: Long,
        @JsonProperty val orderId: Long
) : Serializable
