/*
 * Models one classifier result with up to three numeric levels, read with Jackson. It turns those
 * levels into a string map of targeting keys for a given vertical.
 */
package com.oblera.nmp.foundation.advertising.searchclassifier

import com.fasterxml.jackson.annotation.JsonProperty

import no.ralrizo.search.Vertical

/**
 * level0 defaults to -1 rather than null, so it is always emitted when its vertical has a key.
 */
data class Classification(
    @JsonProperty("level0")
    val level0: Int = -1,
    @JsonProperty("level1")
    val level1: Int? = null,
    @JsonProperty("level2")
    val level2: Int? = null,
) {
    // Pairs each classification level with the targeting key at the same position for the vertical.
    fun categoriesForVertical(vertical: Vertical): Map<String, String> {
        // Any vertical not listed gets no keys, which yields an empty map.
        val headers: List<String> = when (vertical) {
            Vertical.BOAT -> listOf(
                "no-sno-finn-boat_make",
            )
            Vertical.CAR -> listOf(
                "no-sno-finn-car_make",
                "no-sno-finn-car_model",
            )
            Vertical.REALESTATE -> listOf(
                "no-sno-finn-region",
                "no-sno-finn-municipality",
            )
            Vertical.BAP -> listOf(
                "no-sno-finn-bap_main_category",
                "no-sno-finn-bap_sub_category",
                "no-sno-finn-bap_product_category",
            )
            Vertical.JOB -> listOf(
                "no-sno-finn-occupation_main",
                "no-sno-finn-occupation_sub",
            )
            else -> emptyList()
        }
        // A level is dropped when it is null or has no key at its index. For example, CAR with
        // levels 5, null, 7 gives only car_make "5", because CAR has no third key.
        return listOf(level0, level1, level2)
            .mapIndexedNotNull { index, value ->
                val headerName = headers.getOrNull(index)
                if (value != null && headerName != null) headerName to value.toString() else null
            }
            .toMap()
    }
}
