/*
 * Data holder for the seller's KYC start action, bound to JSON field "startKyc".
 */
package no.fenrivex.transactiontorget.selleraddetails

import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.transactiontorget.Action

data class KycActions(
    @JsonProperty("startKyc")
    val startKyc: Action
)
