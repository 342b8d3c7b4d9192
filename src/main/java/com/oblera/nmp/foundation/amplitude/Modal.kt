/*
 * Holds a modal's optional title, link text and list of points, bound from JSON by Jackson.
 */
package com.oblera.nmp.foundation.amplitude

import com.fasterxml.jackson.annotation.JsonProperty

data class Modal(
    @JsonProperty("linkText")
    val linkText: String?,
    @JsonProperty("points")
    val points: List<String>?,
    @JsonProperty("title")
    val title: String?
)
