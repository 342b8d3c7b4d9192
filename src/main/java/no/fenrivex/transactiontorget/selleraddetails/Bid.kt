/*
 * Holds one bid as Jackson reads it. Each field is bound to the JSON key of the same name;
 * transactionId, actions and shipping may be null, the others are non-null.
 */
package no.fenrivex.transactiontorget.selleraddetails

import com.fasterxml.jackson.annotation.JsonProperty

data class Bid(@field:JsonProperty("transactionId") val transactionId: String?,
               @field:JsonProperty("amountString") val amountString: String,
               @field:JsonProperty("buyer") val buyer: Person,
               @field:JsonProperty("actions") val actions: BidActions?,
               @field:JsonProperty("statusString") val statusString: String,
               @field:JsonProperty("shipping") val shipping: Shipping?)
