/*
 * Holds a fee read from JSON, with required display strings and an optional amount, bounds and
 * discount; the JSON keys min and max map to minValue and maxValue.
 */
package no.fenrivex.transactiontorget

import com.fasterxml.jackson.annotation.JsonProperty

import no.fenrivex.transactiontorget.buyerbiddetails.Discount

data class Fee(
    @JsonProperty("amountString")
    val amountString: String,
    @JsonProperty("text")
    val text: String,
    @JsonProperty("amount")
    val amount: Int? = null,
    @JsonProperty("min")
    val minValue: Int? = null,
    @JsonProperty("max")
    val maxValue: Int? = null,
    @JsonProperty("discount")
    val discount: Discount? = null
)
