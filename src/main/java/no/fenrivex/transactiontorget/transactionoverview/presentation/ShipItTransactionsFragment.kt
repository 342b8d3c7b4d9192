package no.fenrivex.transactiontorget.transactionoverview.presentation

import android.net.Uri
import androidx.fragment.app.Fragment
import no.fenrivex.android.navigation.buildDeeplink

/**
 * The destination shipItTransactions of the ship_it_transactions_graph nav graph, opened by its deeplink
 * app://tjt/transactions. Only its navigation entry is here; its part adds the screen.
 */
class ShipItTransactionsFragment : Fragment() {
    companion object {
        fun createDeeplink(): Uri = buildDeeplink("app://tjt/transactions")
    }
}
