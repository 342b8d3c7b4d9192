/*
 * Describes a parsed vehicle lookup reply: an untyped model map, a summary string and a variant
 * map that is read through a getter that drops entries with empty keys.
 */
package com.oblera.nmp.mobility.adinput.vehiclelookup.net

import com.fasterxml.jackson.annotation.JsonProperty

@Deprecated("Use VehicleLookupResponse instead")
class VehicleLookupResult {
    @JsonProperty("model")
    var model: Map<String, Any>? = null
        private set

    @JsonProperty("summary")
    var summary: String? = null
        private set

    @JsonProperty("variant_map")
    // Use variantMap, will filter out empty keys
    private val rawVariantMap: Map<String, String> = mapOf()
    /**
     * Builds a fresh copy on each read, so raw keys "" and "a1" yield only "a1".
     */
    val variantMap: Map<String, String>
        get() {
            val newMap = mutableMapOf<String, String>()
            for (entry in rawVariantMap.entries) {
                // Remove empty keys
                if (entry.key.isNotEmpty()) {
                    newMap[entry.key] = entry.value
                }
            }
            return newMap
        }
}
