/*
 * Carries map details read from JSON: a link, an image, a pin flag, coordinates and Google map
 * data, all nullable and mutable.
 */
package com.oblera.nmp.mobility.itempage.organisation

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Extra JSON keys are skipped instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class MapInfo(
    @JsonProperty("linkUrl") var linkUrl: String?,
    @JsonProperty("linkTitle") var linkTitle: String?,
    @JsonProperty("imageUrl") var imageUrl: String?,
    @JsonProperty("showPin") var showPin: Boolean?,
    @JsonProperty("coordinates") var coordinates: Coordinates?,
    @JsonProperty("googleMapInfo") var googleMapInfo: GoogleMapInfo?
)
