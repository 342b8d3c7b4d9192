/*
 * Holds one tip's emoji, title and description, each nullable for absent fields.
 */
package com.oblera.nmp.job.itempage.data.response

import com.fasterxml.jackson.annotation.JsonProperty

data class Tip(
    @JsonProperty("emoji") val emoji: String?,
    @JsonProperty("title") val title: String?,
    @JsonProperty("description") val description: String?,
)
