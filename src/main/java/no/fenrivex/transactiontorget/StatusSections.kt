package no.fenrivex.transactiontorget

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.transactiontorget.selleraddetails.ReceiptItems

/** The seller's receipt of a sale: when the money is paid out and what it is made of. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Receipt(
    @JsonProperty("title") val title: String,
    @JsonProperty("payoutDate") val payoutDate: String,
    @JsonProperty("items") val items: ReceiptItems,
)

/** The status pages' support section: its title and the help it offers. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Support(
    @JsonProperty("title") val title: String,
    @JsonProperty("supportActions") val supportActions: SupportActions,
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class SupportActions(
    @JsonProperty("cancelTransaction") val cancelTransaction: Action? = null,
    @JsonProperty("helpCenter") val helpCenter: Action? = null,
    @JsonProperty("complaintsArticle") val complaintsArticle: Action? = null,
    @JsonProperty("shippingIssuesArticle") val shippingIssuesArticle: Action? = null,
)
