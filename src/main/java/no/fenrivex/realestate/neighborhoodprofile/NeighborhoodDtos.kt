package no.fenrivex.realestate.neighborhoodprofile

import com.fasterxml.jackson.annotation.JsonProperty

/** The groups the neighbourhood profile sorts its points of interest into. */
enum class PoiGroup { TRAVEL, SCHOOL, KIDS, SPORT, SHOPPING, ACTIVITIES, SUMMER, WINTER }

/** The ways of travel the neighbourhood profile gives routes for. */
enum class TravelTypeDto { WALK, DRIVE, AIR, TRANSIT, BIKE }

/** A point of interest's facts: a school's grades and size, a sports text, a stop's departures, a shop's services. */
data class AttributesDto(
    @JsonProperty("grades") val grades: List<Int>?,
    @JsonProperty("commonTerm") val commonTerm: Int?,
    @JsonProperty("sportText") val sportText: String?,
    @JsonProperty("times") val times: List<String>?,
    @JsonProperty("deliveryMethods") val deliveryMethods: List<String>?,
)

/** One way of travel from the home: minutes, metres and the route as [lat, lon] points. */
data class TravelModeDto(
    @JsonProperty("duration") val duration: Int,
    @JsonProperty("distance") val distance: Int,
    @JsonProperty("path") val path: List<List<Double>>?,
)

data class TravelDto(
    @JsonProperty("walk") val walk: TravelModeDto?,
    @JsonProperty("drive") val drive: TravelModeDto?,
    @JsonProperty("air") val air: TravelModeDto?,
    @JsonProperty("transit") val transit: TravelModeDto?,
    @JsonProperty("bike") val bike: TravelModeDto?,
)
