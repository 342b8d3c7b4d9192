/*
 * Ad summary status read from JSON, holding a nullable label and an optional AdSummaryInformation
 * with its title and body.
 */
package com.oblera.nmp.foundation.adinput.entrypoints.managead.net

import com.fasterxml.jackson.annotation.JsonProperty

data class AdSummaryStatus(
    @JsonProperty("information") val information: AdSummaryInformation?,
    @JsonProperty("label") val label: String?
)
