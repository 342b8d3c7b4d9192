/*
 * Stand-in for the search-quest client library's vehicle price (see SearchQuestClient): a vehicle
 * result's price and, for a dealer's vehicle, its price without VAT.
 */
package no.ralrizo.search.quest.resultitem.util

data class PriceMobility(val amount: Int? = null, val amountExVat: Int? = null)
