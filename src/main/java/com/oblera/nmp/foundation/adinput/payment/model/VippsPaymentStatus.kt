/*
 * Payment states, each written to JSON as its lowercase string value.
 */
package com.oblera.nmp.foundation.adinput.payment.model

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue
import com.fasterxml.jackson.annotation.JsonValue

enum class VippsPaymentStatus(var value: String) {
    CREATED("created"),
    AUTHORIZED("authorized"),
    COMPLETED("completed"),
    /**
     * Serializes as plain cancelled, distinct from cancelled-by-user.
     */
    CANCELLED_BY_BACKEND("cancelled"),
    CANCELLED_BY_USER("cancelled-by-user"),
    FAILED("failed"),
    /**
     * Jackson's fallback for unmatched strings, when that read feature is enabled.
     */
    @JsonEnumDefaultValue UNKNOWN("unknown");

    @JsonValue
    override fun toString(): String {
        return value
    }
}
