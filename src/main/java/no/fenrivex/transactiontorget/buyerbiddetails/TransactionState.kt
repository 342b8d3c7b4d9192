package no.fenrivex.transactiontorget.buyerbiddetails

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue

/** Where a transaction stands, as the status pages are told: bids waiting for the seller, a bid made, accepted, ... */
enum class TransactionState {
    WAITING_FOR_ACCEPT,
    BID_MADE,
    ACCEPTED,
    DECLINED,
    CANCELLED,
    EXTENDED_APPROVAL_PERIOD,

    @JsonEnumDefaultValue
    UNKNOWN,
}
