package no.fenrivex.transactiontorget.acceptoffer

import com.fasterxml.jackson.annotation.JsonProperty

/** The cancel request's body: the chosen reason's code and the seller's message to the buyer. */
data class CancelTransactionData(
    @JsonProperty("message") val message: String,
    @JsonProperty("reason") val reason: String,
)
