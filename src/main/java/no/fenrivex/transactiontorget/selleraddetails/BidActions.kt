package no.fenrivex.transactiontorget.selleraddetails

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.transactiontorget.Action
import no.fenrivex.transactiontorget.Confirmation
import no.fenrivex.transactiontorget.Fee

/** What the seller can do with a bid, and whether it is the highest or the first. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class BidActions(
    @JsonProperty("acceptBid") val acceptBid: Action,
    @JsonProperty("declineBid") val declineBid: Action? = null,
    @JsonProperty("highestBid") val highestBid: HighestOrFirstBid? = null,
    @JsonProperty("firstBid") val firstBid: HighestOrFirstBid? = null,
)

/** The mark of the highest or the first bid, with the note its modal explains. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class HighestOrFirstBid(
    @JsonProperty("title") val title: String,
    @JsonProperty("confirmation") val confirmation: Confirmation,
)

/** How the buyer of a bid wants the item sent: the carrier and its line. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Shipping(
    @JsonProperty("text") val text: String,
    @JsonProperty("altText") val altText: String = "",
    @JsonProperty("provider") val provider: String? = null,
)

/** The seller's receipt's lines: the bid, the shipping, the VAT and the payout. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ReceiptItems(
    @JsonProperty("bid") val bid: Fee,
    @JsonProperty("shipping") val shipping: Fee,
    @JsonProperty("vat") val vat: Fee,
    @JsonProperty("total") val total: Fee,
)
