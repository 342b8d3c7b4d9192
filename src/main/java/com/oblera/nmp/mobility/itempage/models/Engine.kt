package com.oblera.nmp.mobility.itempage.models

import com.fasterxml.jackson.annotation.JsonProperty

/** A vehicle's engine as the ad view gives it: its fuel (1 petrol, 2 diesel, 3 hybrid, 4 electric). */
data class Engine(
    @field:JsonProperty("fuel")
    val fuel: ManagedField? = null,
)

/** A value that the ad view gives from a fixed list, by its id. */
data class ManagedField(
    @field:JsonProperty("id")
    val id: Int? = null,
)
