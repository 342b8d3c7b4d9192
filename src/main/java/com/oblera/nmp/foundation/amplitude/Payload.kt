/*
 * Holds an optional title, description, link text and nested Modal, each read by Jackson from its
 * same-named JSON key.
 */
package com.oblera.nmp.foundation.amplitude

import com.fasterxml.jackson.annotation.JsonProperty

data class Payload(
    @JsonProperty("description")
    val description: String?,
    @JsonProperty("linkText")
    val linkText: String?,
    @JsonProperty("modal")
    val modal: Modal?,
    @JsonProperty("title")
    val title: String?
)
