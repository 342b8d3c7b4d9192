/*
 * Summary block inside AdConfirmationResponse: order lines arrive as plain strings, and the price
 * is split into label and value strings, with optional title and receipt info.
 */
package com.oblera.nmp.foundation.adinput.payment.model

import com.fasterxml.jackson.annotation.JsonProperty

data class AdConfirmationSummaryModel(
    @field:JsonProperty("title") val title: String?,
    @field:JsonProperty("order-lines") val orderList: List<String>,
    @field:JsonProperty("price-label") val priceLabel: String,
    @field:JsonProperty("price-value") val priceValue: String,
    @field:JsonProperty("receipt-info") val receiptInfo: String?
)
