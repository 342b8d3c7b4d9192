package com.oblera.nmp.mobility.adinput.product.summary

/** What the summary's order came to, as ProductSummaryFragment acts on it. */
sealed class OrderResult {
    data class Completed(val orderId: Long) : OrderResult()

    data class ReadyForPayment(val orderId: Long) : OrderResult()

    object OrderFailed : OrderResult()
}
