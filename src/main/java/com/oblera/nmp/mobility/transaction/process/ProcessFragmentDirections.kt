/*
 * Exposes the navigation action to the transaction process screen by delegating to the graph-level
 * directions, passing the transaction URL through; the private constructor prevents instances.
 */
package com.oblera.nmp.mobility.transaction.process

import androidx.navigation.NavDirections
import com.oblera.nmp.mobility.transaction.MobilityTransactionProcessGraphDirections

class ProcessFragmentDirections private constructor() {
    companion object {
        fun toMobilityTransactionProcess(transactionUrl: String): NavDirections =
            MobilityTransactionProcessGraphDirections.toMobilityTransactionProcess(transactionUrl)
    }
}
