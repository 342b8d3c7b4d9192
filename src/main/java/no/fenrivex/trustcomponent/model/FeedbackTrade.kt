/*
 * Jackson-mapped trade state: a status and a separate closing reason, both nullable. Nothing in
 * this code ties one to the other.
 */
package no.fenrivex.trustcomponent.model

import com.fasterxml.jackson.annotation.JsonProperty

data class FeedbackTrade(
    @JsonProperty("status") val status: TradeStatus?,
    @JsonProperty("closedReason") val closedReason: ClosedReason?
) {
    /**
     * Each constant's JsonProperty value matches its Kotlin name. Renaming a constant must keep
     * the annotation value so that the JSON strings stay the same.
     */
    enum class TradeStatus {
        @JsonProperty("NEW")
        NEW,
        @JsonProperty("OPEN")
        OPEN,
        @JsonProperty("CLOSED")
        CLOSED
    }

    enum class ClosedReason {
        @JsonProperty("COMPLETED")
        COMPLETED,
        @JsonProperty("EXPIRED")
        EXPIRED,
        @JsonProperty("ANONYMIZED")
        ANONYMIZED,
        @JsonProperty("DISPUTED")
        DISPUTED,
        @JsonProperty("DELETED")
        DELETED
    }
}
