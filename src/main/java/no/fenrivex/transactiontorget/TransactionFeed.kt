/*
 * Models the feed as Jackson reads it, with each field bound to its JSON key by @JsonProperty: a
 * required header with a title, then a transaction list that defaults to empty. Each entry names
 * its ad, the user's role in the deal, a status text and an image that may be null.
 */
package no.fenrivex.transactiontorget

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue
import com.fasterxml.jackson.annotation.JsonProperty

/** The user's ongoing transactions as the front page's card shows them: a header and the transactions. */
data class TransactionFeed(@JsonProperty("sections") val sections: Sections) {
    data class Sections(
        @JsonProperty("header") val header: Header,
        @JsonProperty("transaction") val transaction: List<Transaction> = emptyList(),
    )

    data class Header(@JsonProperty("title") val title: String)

    data class Transaction(
        @JsonProperty("adId") val adId: Long,
        @JsonProperty("role") val role: Role,
        @JsonProperty("title") val title: String,
        @JsonProperty("statusString") val statusString: String,
        @JsonProperty("image") val image: String?,
    )

    /**
     * A role string not listed here becomes UNKNOWN, provided the mapper has Jackson's
     * READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE feature on.
     */
    enum class Role {
        BUYER,
        SELLER,

        @JsonEnumDefaultValue
        UNKNOWN
    }
}
