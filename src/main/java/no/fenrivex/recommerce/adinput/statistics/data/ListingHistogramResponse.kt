package no.fenrivex.recommerce.adinput.statistics.data

import com.fasterxml.jackson.annotation.JsonProperty

/** The listing's counts per day, oldest first. */
data class ListingHistogramResponse(
    @JsonProperty("items") val items: List<Histogram> = emptyList(),
)

/** One day's counts; date is an ISO date (yyyy-MM-dd). */
data class Histogram(
    @JsonProperty("date") val date: String,
    @JsonProperty("views") val views: Long = 0,
    @JsonProperty("favorites") val favorites: Long = 0,
    @JsonProperty("favoritesChange") val favoritesChange: Long = 0,
    @JsonProperty("listings") val listings: Long = 0,
    @JsonProperty("shops") val shops: Long = 0,
    @JsonProperty("notifications") val notifications: Long = 0,
    @JsonProperty("carousel") val carousel: Long = 0,
)
