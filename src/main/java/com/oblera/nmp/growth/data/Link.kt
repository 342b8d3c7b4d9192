/*
 * Pairs a non-null link string with a non-null tag, both read from JSON.
 */
package com.oblera.nmp.growth.data

import com.fasterxml.jackson.annotation.JsonProperty

data class Link(
    @JsonProperty("link") val link: String,
    @JsonProperty("tag") val tag: String,
)
