/*
 * Jackson model with a nullable length and a nullable box_type managed field.
 */
package com.oblera.nmp.mobility.itempage.models

import com.fasterxml.jackson.annotation.JsonProperty

data class BusBox(
    @field:JsonProperty("length")
    var length: Int?,
    @field:JsonProperty("box_type")
    var boxType: ManagedField?
)
