/*
 * Ad statistic bound from JSON by Jackson; absent fields default to OTHER, an empty label and
 * count -1.
 */
package no.fenrivex.adinput.data.managead.domain

import com.fasterxml.jackson.annotation.JsonProperty

data class AdStatistic(
    @JsonProperty("type") val type: AdStatisticType = AdStatisticType.OTHER,
    @JsonProperty("label") val label: String = "",
    @JsonProperty("count") val count: Int = -1
)
