/*
 * Jackson model of a coordinate; a value not passed to the constructor defaults to 0.0.
 */
package no.fenrivex.android.ui.globalsearch.newfrontier.api

import com.fasterxml.jackson.annotation.JsonProperty

data class Location(
    @JsonProperty("lat") val latitude: Double = 0.0,
    @JsonProperty("lon") val longitude: Double = 0.0,
)
