/*
 * Integer x and y point, bound by Jackson to JSON keys of the same name.
 */
package com.oblera.nmp.foundation.advertising.contentmarketing.models

import com.fasterxml.jackson.annotation.JsonProperty

data class ImageFocus (
    @field:JsonProperty("x")
    val x: Int,
    @field:JsonProperty("y")
    val y: Int
)
