/*
 * Jackson data class for a warranty block, mapping hyphenated JSON keys onto nullable properties,
 * so any key left out becomes null.
 */
package com.oblera.nmp.job.itempage

import com.fasterxml.jackson.annotation.JsonProperty

data class Warranty(
    @JsonProperty("header-text")
    val headerText: String?,
    @JsonProperty("guide-url")
    val guideUrl: String?,
    @JsonProperty("link-text")
    val linkText: String?,
    @JsonProperty("duration")
    val duration: Int?,
    @JsonProperty("summary")
    val summary: String?,
    @JsonProperty("full-summary")
    val fullSummary: String?
)
