package no.fenrivex.transactiontorget.buyerbiddetails

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.transactiontorget.Action
import no.fenrivex.transactiontorget.dispute.compose.SettlementRequestViewContentData

/** A settlement one party proposed: what it says, and whether this party may approve (and decline) or withdraw it. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class SettlementProposed(
    @JsonProperty("content") val settlementRequestViewContentData: SettlementRequestViewContentData,
    @JsonProperty("actions") val actions: SettlementActions = SettlementActions(),
) {
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class SettlementActions(
        @JsonProperty("approve") val approve: Action? = null,
        @JsonProperty("cancel") val cancel: Action? = null,
    )
}
