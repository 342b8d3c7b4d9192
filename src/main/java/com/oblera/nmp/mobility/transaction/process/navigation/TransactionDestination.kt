package com.oblera.nmp.mobility.transaction.process.navigation

import kotlinx.serialization.Serializable

/** The routes of the transaction process's steps. */
sealed interface TransactionDestination {
    /** The native step where the seller picks the account the money of the sale goes to. */
    @Serializable
    data class KycAccount(val adId: Long) : TransactionDestination

    /** The native step that sums the sale up, with the account the seller chose, before it goes on. */
    @Serializable
    data class KycSummary(
        val adId: Long,
        val bankName: String?,
        val accountNumber: String?,
        val previousAccountNumber: String?,
    ) : TransactionDestination

    /** A step the hub shows as a web page, opened at [initialUrl]. */
    @Serializable
    data class WebView(val initialUrl: String) : TransactionDestination
}
