/*
 * Holds a sales person's name, title, profile image URL and alt text from JSON; unknown keys are
 * ignored and each field may be null.
 */
package com.oblera.nmp.mobility.itempage.organisation

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class SalesPerson(
    @JsonProperty("name") val name: String?,
    @JsonProperty("title") val title: String?,
    @JsonProperty("profileImageUrl") val profileImageUrl: String?,
    @JsonProperty("altText") val altText: String?,
)
