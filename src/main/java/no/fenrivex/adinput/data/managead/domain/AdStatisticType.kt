/*
 * Kinds of ad statistic; with Jackson's enum-default feature on, unknown names read as OTHER.
 */
package no.fenrivex.adinput.data.managead.domain

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue

enum class AdStatisticType {
    CLICKS,
    FAVORITE_MARKINGS,
    EMAIL_NOTIFICATIONS,
    MESSAGES_RECEIVED,
    @JsonEnumDefaultValue
    OTHER
}
