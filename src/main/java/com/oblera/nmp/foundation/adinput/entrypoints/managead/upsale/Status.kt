/*
 * Lifecycle states a product can report, with UNKNOWN as the fallback for unrecognised values.
 */
package com.oblera.nmp.foundation.adinput.entrypoints.managead.upsale

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue

public enum class Status {
    DRAFTED,
    CONFIGURED,
    READY,
    PURCHASED,
    AWAITING_DELIVERY,
    ACTIVE,
    INACTIVE,
    DELETED,
    EXPIRED,
    CANCELED,
    DELIVERED,
    COMPLETED,

    /**
     * Jackson maps unrecognised enum strings here only when the mapper's read-unknown-as-default
     * feature is enabled.
     */
    @JsonEnumDefaultValue
    UNKNOWN
}
