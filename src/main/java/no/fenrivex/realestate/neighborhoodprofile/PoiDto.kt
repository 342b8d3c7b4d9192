/*
 * Holds one point of interest as Jackson reads it. Each property is bound to the JSON key of the
 * same name and is nullable, so an absent key leaves it null.
 */
package no.fenrivex.realestate.neighborhoodprofile

import com.fasterxml.jackson.annotation.JsonProperty

data class PoiDto(
    @JsonProperty("id")
    val id: String?,
    @JsonProperty("name")
    val name: String?,
    @JsonProperty("poiTypeId")
    val poiTypeId: Int?,
    @JsonProperty("attributes")
    val attributes: AttributesDto?,
    @JsonProperty("location")
    val location: List<Double>?,
    @JsonProperty("preferredDistanceType")
    val preferredDistanceType: TravelTypeDto?,
    @JsonProperty("group")
    val group: PoiGroup?,
    @JsonProperty("travel")
    val travel: TravelDto?,
)
