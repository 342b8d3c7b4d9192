/*
 * Ad status values whose toString gives the matching wire string.
 */
package no.fenrivex.adinput.data.adSummary

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue

enum class AdStatusType(private val value: String) {
    DRAFT("DRAFT"),
    REJECTED("REJECTED"),
    ACTIVE("ACTIVE"),
    PENDING("PENDING"),
    DISPOSED("DISPOSED"),
    INACTIVE("INACTIVE"),
    EXPIRED("EXPIRED"),
    FRAUD("FRAUD"),

    /**
     * Jackson falls back to this for an unrecognised status only when
     * READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE is enabled.
     */
    @JsonEnumDefaultValue
    UNKNOWN("UNKNOWN");

    override fun toString(): String {
        return this.value
    }
}
