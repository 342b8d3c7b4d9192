/*
 * Describes the cost breakdown that Jackson reads from JSON: a title and a Fees object. Fees has
 * one nullable Fee for each kind of charge, plus the total and a refund. Unknown JSON fields are
 * ignored, so extra fields in a response do not make parsing fail.
 */
package no.fenrivex.transactiontorget.buyerbiddetails

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.transactiontorget.Fee

/** What the buyer pays for a purchase, line by line; a line the purchase lacks is null. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class TransactionCosts(
    @JsonProperty("title") val title: String,
    @JsonProperty("fees") val fees: Fees,
)

/**
 * A JSON key that is missing keeps its null default, so anyone showing these lines has to skip the
 * null ones.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Fees(
    @JsonProperty("makeOfferBid") val makeOfferBid: Fee? = null,
    @JsonProperty("safePayment") val safePayment: Fee? = null,
    @JsonProperty("shipping") val shipping: Fee? = null,
    @JsonProperty("insuranceShipping") val insuranceShipping: Fee? = null,
    @JsonProperty("insuranceWarranty") val insuranceWarranty: Fee? = null,
    @JsonProperty("insuranceAccident") val insuranceAccident: Fee? = null,
    @JsonProperty("total") val total: Fee? = null,
    @JsonProperty("refund") val refund: Fee? = null,
)
