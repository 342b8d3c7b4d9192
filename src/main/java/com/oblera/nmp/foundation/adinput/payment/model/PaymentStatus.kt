package com.oblera.nmp.foundation.adinput.payment.model

/** Where a payment stands: the paymentResult that the payment redirect carries. */
enum class PaymentStatus {
    NOT_STARTED,
    PENDING,
    SUCCESS,
    UNKNOWN;

    companion object {
        /** The status a payment link names; a missing or unknown name gives UNKNOWN. */
        fun parse(value: String?): PaymentStatus =
            entries.firstOrNull { it.name.equals(value, ignoreCase = true) } ?: UNKNOWN
    }
}
