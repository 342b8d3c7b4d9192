/*
 * Describes a location entry read from JSON: organisation id, name, branding page, profile image,
 * location, opening hours and a location DTO, all nullable and read-only.
 */
package com.oblera.nmp.mobility.itempage.organisation

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Extra JSON keys are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class OtherLocation(
    @JsonProperty("organisationId") val organisationId: Int?,
    @JsonProperty("name") val name: String?,
    @JsonProperty("dealerBrandingPage") val dealerBrandingPage: DealerBrandingPage?,
    @JsonProperty("profileImageUrl") val profileImageUrl: String?,
    @JsonProperty("location") val location: Location?,
    @JsonProperty("openingHoursInfo") val openingHoursInfo: OpeningHoursInfo?,
    @JsonProperty("locationDto") val locationDto: LocationDto?,
)
