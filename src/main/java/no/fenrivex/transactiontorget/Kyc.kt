package no.fenrivex.transactiontorget

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.transactiontorget.selleraddetails.KycActions

/** The seller's call to verify themselves (KYC) before the payout. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Kyc(
    @JsonProperty("title") val title: String,
    @JsonProperty("text") val text: String,
    @JsonProperty("actions") val actions: KycActions,
)
