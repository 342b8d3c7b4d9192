package com.oblera.nmp.mobility.transaction

import android.os.Bundle
import androidx.navigation.NavDirections

/** The transaction process graph's directions: the action that opens the process at its transactionUrl. */
class MobilityTransactionProcessGraphDirections private constructor() {
    private data class ToMobilityTransactionProcess(val transactionUrl: String) : NavDirections {
        override val actionId: Int = R.id.toMobilityTransactionProcess

        override val arguments: Bundle
            get() = Bundle().apply { putString("transactionUrl", transactionUrl) }
    }

    companion object {
        fun toMobilityTransactionProcess(transactionUrl: String): NavDirections = ToMobilityTransactionProcess(transactionUrl)
    }
}
