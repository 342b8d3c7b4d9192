package no.fenrivex.recommerce.adinput.statistics.data

import com.fasterxml.jackson.annotation.JsonProperty

/** A listing's counts for its current period: what people did with it, where it was seen, who saw it. */
data class ListingStatisticsResponse(
    @JsonProperty("listingId") val listingId: Long = 0,
    @JsonProperty("leads") val leads: Leads? = null,
    @JsonProperty("views") val views: Views? = null,
    @JsonProperty("visitors") val visitors: Visitors? = null,
    @JsonProperty("shares") val shares: Int = 0,
)

/** Messages sent about the listing and the times it was saved as a favourite. */
data class Leads(
    @JsonProperty("listings") val listings: Int = 0,
    @JsonProperty("favorites") val favorites: Int = 0,
)

/** Clicks that the listing got from the promoted carousel. */
data class Views(
    @JsonProperty("carousel") val carousel: Int = 0,
)

/** The people who looked at the listing, by how often they came back. */
data class Visitors(
    @JsonProperty("logged") val logged: Int = 0,
    @JsonProperty("anonymous") val anonymous: Int = 0,
    @JsonProperty("toBe") val toBe: Int = 0,
    @JsonProperty("notToBe") val notToBe: Int = 0,
)
