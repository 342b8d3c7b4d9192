package com.oblera.nmp.mobility.transaction.process.navigation

import kotlinx.serialization.Serializable

/** The routes of the transaction process's steps. */
sealed interface TransactionDestination {
    /** The native step where the seller picks the account the money of the sale goes to. */
    @Serializable
    data class KycAccount(val adId: Long) : TransactionDestination
}
