/*
 * Carries a map link URL and its title, either possibly null, deserialized from JSON.
 */
package com.oblera.nmp.mobility.itempage.organisation

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON fields are skipped instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public data class GoogleMapInfo(
    @JsonProperty("linkUrl")
    public val linkUrl: String?,
    @JsonProperty("linkTitle")
    public val linkTitle: String?,
)
