/*
 * Jackson maps image region data here: width, height, an origin string, x and y, and a nested
 * ImageFocus point; no field is nullable.
 */
package com.oblera.nmp.foundation.advertising.contentmarketing.models

import com.fasterxml.jackson.annotation.JsonProperty

data class ImageAoiData (
    @field:JsonProperty("width")
    val width: Int,
    @field:JsonProperty("height")
    val height: Int,
    @field:JsonProperty("origin")
    val origin: String,
    @field:JsonProperty("focus")
    val focus: ImageFocus,
    @field:JsonProperty("x")
    val x: Int,
    @field:JsonProperty("y")
    val y: Int
)
