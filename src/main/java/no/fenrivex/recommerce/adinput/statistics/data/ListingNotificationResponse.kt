package no.fenrivex.recommerce.adinput.statistics.data

import com.fasterxml.jackson.annotation.JsonProperty

/** How many people were told about the listing by their saved searches, and how many more could be. */
data class ListingNotificationResponse(
    @JsonProperty("availableCount") val availableCount: Int = 0,
    @JsonProperty("potentialCount") val potentialCount: Int = 0,
)
