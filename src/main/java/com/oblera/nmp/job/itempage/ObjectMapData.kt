/*
 * Jackson-mapped map cell data with coordinates kept as strings; missing fields default to an
 * empty name, "0.0" coordinates and no point of interest.
 */
package com.oblera.nmp.job.itempage

import androidx.compose.runtime.internal.StabilityInferred
import com.fasterxml.jackson.annotation.JsonProperty

@StabilityInferred(parameters = 1)
data class ObjectMapData(
    @field:JsonProperty("name") val name: String = "",
    @field:JsonProperty("latitude") val latitude: String = "0.0",
    @field:JsonProperty("longitude") val longitude: String = "0.0",
    @field:JsonProperty("display-poi") val displayPoi: Boolean = false
)
