/*
 * Jackson-mapped attributes of a job favorite; every field, including applicationDeadline, is a
 * nullable String taken verbatim from JSON.
 */
package no.fenrivex.favorites.data

import com.fasterxml.jackson.annotation.JsonProperty

data class Job(
    @JsonProperty("jobTitle") val jobTitle: String?,
    @JsonProperty("companyName")  val companyName: String?,
    @JsonProperty("applicationDeadline") val applicationDeadline: String?,
    @JsonProperty("duration") val duration: String?
) : FavoriteAttributes
