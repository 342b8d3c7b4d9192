package no.fenrivex.transactiontorget.buyerbiddetails

import com.fasterxml.jackson.annotation.JsonProperty

/** A reduction of a fee, with the text that names it. */
data class Discount(
    @JsonProperty("amountString") val amountString: String? = null,
    @JsonProperty("text") val text: String? = null,
)
