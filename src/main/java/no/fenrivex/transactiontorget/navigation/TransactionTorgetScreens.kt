/*
 * Declares the transaction screens as one sealed type of navigation destinations, so a `when` over
 * them covers every case. Each destination carries the ids and flags its screen opens with, and
 * every Boolean flag defaults to false.
 */
package no.fenrivex.transactiontorget.navigation

import no.fenrivex.android.navigation.NavigationDestination

/** The buyer's and seller's steps of a marketplace transaction. */
sealed interface TransactionTorgetScreens : NavigationDestination {
    data class MakeOffer(val adId: Long, val isBuyNow: Boolean = false) : TransactionTorgetScreens

    data class AcceptOffer(val transactionId: String, val isKYCFlow: Boolean = false) : TransactionTorgetScreens

    data class BuyerBidDetails(
        val transactionId: String,
        val paymentProcess: Boolean = false,
        val adId: Long? = null,
    ) : TransactionTorgetScreens

    /**
     * It takes no arguments, so a single object serves every navigation to it.
     */
    data object ShipItTransactions : TransactionTorgetScreens

    data class MyTransactions(val selectedTab: Int = 0) : TransactionTorgetScreens

    data class SellerAdDetails(val adId: Long, val isAcceptTransactionFlow: Boolean = false) : TransactionTorgetScreens
}
