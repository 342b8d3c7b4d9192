/*
 * Carries an address, its link and a nested Location, each nullable, deserialized from JSON.
 */
package com.oblera.nmp.mobility.itempage.organisation

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Extra JSON fields are ignored rather than rejected.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public data class LocationDto(
    @JsonProperty("address")
    public val address: String?,
    @JsonProperty("addressLink")
    public val addressLink: String?,
    @JsonProperty("location")
    public val location: Location?
)
