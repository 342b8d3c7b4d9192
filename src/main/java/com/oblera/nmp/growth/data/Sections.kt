/*
 * Wraps one optional headSection JSON value, null when the key is absent.
 */
package com.oblera.nmp.growth.data

import com.fasterxml.jackson.annotation.JsonProperty

data class Sections(
    @JsonProperty("headSection") val headSection: Any? = null,
)
