/*
 * Callback contract with one event, a request to start user KYC.
 */
package no.fenrivex.transactiontorget.transactionsoverview

interface MyTransactionsEventListener {
    fun onStartUserKyc()
}
