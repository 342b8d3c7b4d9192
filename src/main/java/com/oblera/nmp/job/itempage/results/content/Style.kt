/*
 * Holds display styling read by Jackson; keys missing from the JSON keep the defaults of color 0,
 * padding 0 and separators shown.
 */
package com.oblera.nmp.job.itempage.results.content

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import no.fenrivex.json.RGBAColorDeserializer

class Style {
    /**
     * RGBAColorDeserializer turns the JSON value into this Int.
     */
    @JsonProperty("background-color")
    @JsonDeserialize(using = RGBAColorDeserializer::class)
    var backgroundColor: Int = 0

    @JsonProperty("padding")
    var paddingInDp = 0

    @JsonProperty("separators")
    var separators = true
}
