package com.oblera.nmp.foundation.adinput.payment.model

/** How an order is paid: the method chosen on the payment methods screen. */
enum class PaymentType {
    VIPPS_DIRECT,
    /** A card, paid on the web payment page. */
    CARD,
    UNKNOWN;

    companion object {
        /** The type a payment link names; a missing or unknown name gives UNKNOWN. */
        fun parse(value: String?): PaymentType =
            entries.firstOrNull { it.name.equals(value, ignoreCase = true) } ?: UNKNOWN
    }
}
