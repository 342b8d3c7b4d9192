/*
 * Holds warranty display data that Jackson builds from JSON through the annotated constructor,
 * matching each nullable field to a hyphenated key.
 */
package com.oblera.nmp.realestate.itempage

import com.fasterxml.jackson.annotation.JsonProperty

data class Warranty(
        @param:JsonProperty("header-text") val headerText: String?,
        @param:JsonProperty("guide-url") val guideUrl: String?,
        @param:JsonProperty("link-text") val linkText: String?,
        @param:JsonProperty("duration") val duration: Int?,
        @param:JsonProperty("summary") val summary: String?,
        @param:JsonProperty("full-summary") val fullSummary: String?)
