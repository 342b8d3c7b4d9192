package com.oblera.nmp.mobility.adinput.vehiclelookup.net

import androidx.compose.runtime.internal.StabilityInferred
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The variants getter filters on every read and returns a new list; the stored field keeps all
 * parsed variants.
 */
@StabilityInferred(parameters = 0)
class VehicleLookupResponse {
    // Variants without an id are left out
    @JsonProperty("variants")
    val variants: List<Variant> = emptyList()
        get() = field.filter { it.id.isNotEmpty() }

    @JsonProperty("make")
    var make: String? = null

    @JsonProperty("summary")
    var summary: String? = null
}

/** The lookup's vehicle as VehicleService answers it. */
typealias VehicleDataResponse = VehicleLookupResponse
