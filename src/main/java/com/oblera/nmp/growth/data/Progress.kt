/*
 * Step progress bound from JSON by Jackson under explicit property names; only the label is
 * nullable.
 */
package com.oblera.nmp.growth.data

import com.fasterxml.jackson.annotation.JsonProperty

data class Progress constructor(
    @JsonProperty("totalSteps")
    val totalSteps: Int,
    @JsonProperty("completedSteps")
    val completedSteps: Int,
    @JsonProperty("progressType")
    val progressType: ProgressType,
    @JsonProperty("label")
    val label: String?,
)
