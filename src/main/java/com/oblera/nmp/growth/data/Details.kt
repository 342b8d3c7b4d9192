/*
 * Maps JSON text, link and type, where only type may be null.
 */
package com.oblera.nmp.growth.data

import com.fasterxml.jackson.annotation.JsonProperty

data class Details(
    @JsonProperty("text") val text: String,
    @JsonProperty("link") val link: String,
    @JsonProperty("type") val type: ActionType?,
)
