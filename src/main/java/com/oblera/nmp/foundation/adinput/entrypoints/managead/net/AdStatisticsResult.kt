/*
 * Jackson-mapped statistics summary for an ad, holding a heading, a view-more label and URL, and
 * the statistic items. Every field is nullable and defaults to null, so absent JSON keys leave
 * them empty.
 */
package com.oblera.nmp.foundation.adinput.entrypoints.managead.net

import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.adinput.data.managead.domain.AdStatistic

data class AdStatisticsResult(
    @JsonProperty("heading")
    val heading: String? = null,
    @JsonProperty("viewMoreLabel")
    val viewMoreLabel: String? = null,
    @JsonProperty("viewMoreUrl")
    val viewMoreUrl: String? = null,
    @JsonProperty("items")
    val items: List<AdStatistic>? = null
)
