/*
 * Immutable value carrying the title, subtitle and button title of a KYC section.
 */
package no.fenrivex.transactiontorget.transactionsoverview.models

data class KycSection(val title: String, val subTitle: String, val buttonTitle: String)
