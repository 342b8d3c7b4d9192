/*
 * Response of orderPackageOrProductNoPayment: an order id and a completion flag, with defaults 0
 * and false.
 */
package com.oblera.nmp.foundation.adinput.payment.model

import com.fasterxml.jackson.annotation.JsonProperty

class ProductOrderResult(
    @JsonProperty("order-id") val orderId: Long = 0,
    @JsonProperty("is-completed") val isCompleted: Boolean = false
)
