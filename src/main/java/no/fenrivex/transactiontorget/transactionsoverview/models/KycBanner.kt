/*
 * Immutable value carrying the title and subtitle strings of a KYC banner.
 */
package no.fenrivex.transactiontorget.transactionsoverview.models

data class KycBanner(val title: String, val subtitle: String)
