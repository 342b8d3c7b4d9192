package no.fenrivex.transactiontorget.selleraddetails

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.transactiontorget.Action
import no.fenrivex.transactiontorget.Banner
import no.fenrivex.transactiontorget.Header
import no.fenrivex.transactiontorget.Kyc
import no.fenrivex.transactiontorget.LostPackageReport
import no.fenrivex.transactiontorget.Receipt
import no.fenrivex.transactiontorget.Support
import no.fenrivex.transactiontorget.TransactionStep
import no.fenrivex.transactiontorget.buyerbiddetails.SettlementProposed
import no.fenrivex.transactiontorget.buyerbiddetails.TransactionCosts
import no.fenrivex.transactiontorget.buyerbiddetails.TransactionState

/**
 * The seller's page of an ad's transaction: the ad and, while no bid is accepted, the bids; once one is,
 * the transaction's sections, each present only when the transaction's state has it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class SellerAdDetailsResponse(
    @JsonProperty("context") val context: SellerResponseContext,
    @JsonProperty("sections") val sections: SellerAdDetailsSections,
    @JsonProperty("banner") val banner: Banner? = null,
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class SellerResponseContext(
    @JsonProperty("adId") val adId: Long,
    @JsonProperty("transactionState") val transactionState: TransactionState = TransactionState.UNKNOWN,
    @JsonProperty("transactionId") val transactionId: String? = null,
    @JsonProperty("sellerCompletedKYC") val sellerCompletedKYC: Boolean? = null,
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class SellerAdDetailsSections(
    @JsonProperty("adInfo") val adInfo: Header,
    @JsonProperty("waitingForAccept") val waitingForAccept: WaitingForAccept? = null,
    @JsonProperty("statistics") val statistics: StatisticsSection? = null,
    @JsonProperty("sellFasterCarousel") val sellFasterCarousel: SellFasterCarouselSection? = null,
    @JsonProperty("expiredAd") val expiredAd: ExpiredAd? = null,
    @JsonProperty("kyc") val kyc: Kyc? = null,
    @JsonProperty("settlementProposed") val settlementProposed: SettlementProposed? = null,
    @JsonProperty("statusTimeline") val statusTimeline: StatusTimeline? = null,
    @JsonProperty("problemResolver") val problemResolver: ProblemResolver? = null,
    @JsonProperty("reportLostPackage") val reportLostPackage: LostPackageReport? = null,
    @JsonProperty("buyer") val buyer: Person? = null,
    @JsonProperty("costs") val costs: TransactionCosts? = null,
    @JsonProperty("receipt") val receipt: Receipt? = null,
    @JsonProperty("status") val status: Status? = null,
    @JsonProperty("sellFaster") val sellFaster: SellFasterSection? = null,
    @JsonProperty("cancelledBid") val cancelledBid: CancelledBid? = null,
    @JsonProperty("support") val support: Support? = null,
    @JsonProperty("packagingInfo") val packagingInfo: PackagingInfo? = null,
)

/** The entry to the ad's statistics. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class StatisticsSection(@JsonProperty("actions") val actions: StatisticsActions? = null) {
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class StatisticsActions(@JsonProperty("viewStatistics") val viewStatistics: Action? = null)
}

/** Cards with what the seller can do to sell sooner; a card with a link opens it, the others edit the ad. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class SellFasterCarouselSection(
    @JsonProperty("title") val title: String = "",
    @JsonProperty("cards") val cards: List<SellFasterCard> = emptyList(),
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class SellFasterCard(
    @JsonProperty("title") val title: String,
    @JsonProperty("text") val text: String,
    @JsonProperty("action") val action: Action,
)

/** The tips to sell sooner, below the page, with the button that edits the ad. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class SellFasterSection(
    @JsonProperty("title") val title: String,
    @JsonProperty("text") val text: String,
    @JsonProperty("editAd") val editAd: Action? = null,
)

/** The ad has expired: the card that republishes it. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ExpiredAd(
    @JsonProperty("title") val title: String,
    @JsonProperty("text") val text: String,
    @JsonProperty("actions") val actions: ExpiredAdActions,
) {
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class ExpiredAdActions(@JsonProperty("republishAd") val republishAd: Action)
}

/** The transaction's steps under their heading. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class StatusTimeline(
    @JsonProperty("title") val title: String,
    @JsonProperty("steps") val steps: List<TransactionStep> = emptyList(),
)

/** What a party can do when something went wrong: propose a settlement or open a dispute. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ProblemResolver(@JsonProperty("actions") val actions: ProblemResolverActions? = null)

@JsonIgnoreProperties(ignoreUnknown = true)
data class ProblemResolverActions(
    @JsonProperty("proposeSettlement") val proposeSettlement: ResolverAction? = null,
    @JsonProperty("startDispute") val startDispute: ResolverAction? = null,
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class ResolverAction(@JsonProperty("text") val text: String)

/** Where the sale stands, in words. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Status(@JsonProperty("title") val title: String, @JsonProperty("text") val text: String)

/** The bids that were cancelled. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class CancelledBid(@JsonProperty("title") val title: String, @JsonProperty("bids") val bids: List<Bid> = emptyList())

/** How to pack the item, with a link to read more. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PackagingInfo(
    @JsonProperty("text") val text: String,
    @JsonProperty("actions") val packagingInfoActions: PackagingInfoActions = PackagingInfoActions(),
) {
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class PackagingInfoActions(@JsonProperty("readMore") val readMore: Action? = null)
}

/** The cancel sheet's content for the seller's transaction. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class CancelTransactionResponse(
    @JsonProperty("section") val section: CancelTransactionSection,
    @JsonProperty("validation") val validation: no.fenrivex.transactiontorget.selleraddetails.canceltransaction.Validation =
        no.fenrivex.transactiontorget.selleraddetails.canceltransaction.Validation(),
) {
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class CancelTransactionSection(
        @JsonProperty("cancelTransaction")
        val cancelTransaction: no.fenrivex.transactiontorget.selleraddetails.canceltransaction.CancelTransaction,
    )
}

/** The bids waiting for the seller, with what the page tells about accepting one. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class WaitingForAccept(
    @JsonProperty("title") val title: String,
    @JsonProperty("text") val text: String,
    @JsonProperty("serviceInfo") val serviceInfo: ServiceInfo,
    @JsonProperty("bids") val bids: List<Bid> = emptyList(),
) {
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class ServiceInfo(@JsonProperty("text") val text: String)
}
