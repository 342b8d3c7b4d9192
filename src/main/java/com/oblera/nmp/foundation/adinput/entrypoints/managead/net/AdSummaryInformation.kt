/*
 * Nullable title and body text for an ad summary, read from JSON by Jackson and shown by
 * AdInfoBox.
 */
package com.oblera.nmp.foundation.adinput.entrypoints.managead.net

import com.fasterxml.jackson.annotation.JsonProperty

data class AdSummaryInformation(
    @JsonProperty("body") val body: String?,
    @JsonProperty("title") val title: String?
)
