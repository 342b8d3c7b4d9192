package no.fenrivex.transactiontorget.buyerbiddetails

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.transactiontorget.Action
import no.fenrivex.transactiontorget.Banner
import no.fenrivex.transactiontorget.Confirmation
import no.fenrivex.transactiontorget.Header
import no.fenrivex.transactiontorget.LostPackageReport
import no.fenrivex.transactiontorget.Support
import no.fenrivex.transactiontorget.selleraddetails.Person
import no.fenrivex.transactiontorget.selleraddetails.ProblemResolver
import no.fenrivex.transactiontorget.selleraddetails.StatusTimeline

/**
 * The buyer's page of a transaction: the ad, the timeline and the seller always; the other sections only when the
 * transaction's state has them (cancel the bid, approve the item, confirm the delivery, a problem, a settlement).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class BuyerBidDetailsResponse(
    @JsonProperty("context") val context: BuyerResponseContext,
    @JsonProperty("sections") val sections: BuyerBidDetailsSections,
    @JsonProperty("banner") val banner: Banner? = null,
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class BuyerResponseContext(
    @JsonProperty("adId") val adId: Long,
    @JsonProperty("transactionId") val transactionId: String,
    @JsonProperty("transactionState") val transactionState: TransactionState = TransactionState.UNKNOWN,
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class BuyerBidDetailsSections(
    @JsonProperty("adInfo") val adInfo: Header,
    @JsonProperty("statusTimeline") val statusTimeline: StatusTimeline,
    @JsonProperty("sellerInfo") val sellerInfo: Person,
    @JsonProperty("settlementProposed") val settlementProposed: SettlementProposed? = null,
    @JsonProperty("insurance") val insurance: Insurance? = null,
    @JsonProperty("offerAccidentInsurance") val offerAccidentInsurance: OfferAccidentInsurance? = null,
    @JsonProperty("costs") val costs: TransactionCosts? = null,
    @JsonProperty("support") val support: Support? = null,
    @JsonProperty("reportLostPackage") val reportLostPackage: LostPackageReport? = null,
    @JsonProperty("cancelBid") val cancelBid: CancelBidSection? = null,
    @JsonProperty("approveItem") val approveItem: ApproveItemSection? = null,
    @JsonProperty("itemDelivered") val itemDelivered: ItemDeliveredSection? = null,
    @JsonProperty("problemWithItem") val problemWithItem: ProblemWithItemSection? = null,
    @JsonProperty("problemResolver") val problemResolver: ProblemResolver? = null,
)

/** While the bid waits for the seller: what cancelling it means, and its button with its question. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class CancelBidSection(@JsonProperty("text") val text: String? = null, @JsonProperty("actions") val actions: Actions? = null) {
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class Actions(@JsonProperty("action") val action: Action? = null)
}

/** The buyer has the item: the button that approves it (and pays the seller). */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ApproveItemSection(@JsonProperty("actions") val actions: Actions? = null) {
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class Actions(@JsonProperty("approveItem") val approveItem: Action? = null)
}

/** The item was handed over without shipping: the button that confirms it, with its question. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ItemDeliveredSection(@JsonProperty("actions") val actions: Actions) {
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class Actions(@JsonProperty("confirmDelivery") val confirmDelivery: ConfirmDelivery)

    @JsonIgnoreProperties(ignoreUnknown = true)
    data class ConfirmDelivery(@JsonProperty("text") val text: String, @JsonProperty("confirmation") val confirmation: Confirmation)
}

/** Something is wrong with the item: the button that opens the dispute sheet at its reasons. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ProblemWithItemSection(@JsonProperty("actions") val actions: Actions) {
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class Actions(@JsonProperty("reportProblem") val reportProblem: Action)
}

/** The shipment's insurance: what it covers, and the link to its terms. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Insurance(
    @JsonProperty("title") val title: String,
    @JsonProperty("text") val text: String = "",
    @JsonProperty("linkText") val linkText: String? = null,
)

/** The offer of a year's accident insurance from its provider, with the link that adds it. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class OfferAccidentInsurance(
    @JsonProperty("title") val title: String? = null,
    @JsonProperty("text") val text: String? = null,
    @JsonProperty("provider") val provider: String? = null,
    @JsonProperty("actions") val actionsWithLink: ActionsWithLink? = null,
) {
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class ActionsWithLink(@JsonProperty("addAccidentInsurance") val addAccidentInsurance: Action? = null)
}

/** Where the insurer's page is, for this transaction. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class InsuranceRedirect(@JsonProperty("url") val url: String? = null)

/** The transaction's committed payment: the ad it was for. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PaymentCommit(@JsonProperty("adId") val adId: Long)
