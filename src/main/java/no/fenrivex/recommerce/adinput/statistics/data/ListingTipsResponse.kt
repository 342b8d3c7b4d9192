/*
 * The listing's tips for the statistics page; the list defaults to empty.
 */
package no.fenrivex.recommerce.adinput.statistics.data

import com.fasterxml.jackson.annotation.JsonProperty

data class ListingTipsResponse(
    @JsonProperty("tips") val tips: List<Tip> = emptyList(),
)
