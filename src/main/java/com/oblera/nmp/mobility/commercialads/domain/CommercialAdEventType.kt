/*
 * Lead event types, each paired with the string that identifies it.
 */
package com.oblera.nmp.mobility.commercialads.domain

enum class CommercialAdEventType(val rawType: String) {
    LEAD_ALL("lead_all"),
    LEAD_PHONE_NUMBER("lead_phonenumber"),
    LEAD_SEND_MESSAGE("lead_send_message"),
    LEAD_SMS("lead_sms");

    companion object {
        /**
         * Matches rawType exactly, and null or unknown input throws IllegalStateException; for
         * example, "lead_sms" gives LEAD_SMS but "LEAD_SMS" throws.
         */
        fun fromString(type: String?): CommercialAdEventType = checkNotNull(
            entries.firstOrNull { it.rawType == type },
            { "Unknown CommercialAdEventType: $type" }
        )
    }
}
