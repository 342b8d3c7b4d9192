/*
 * Holds one statistics tip read by Jackson from snake_case JSON keys. Title, description and price
 * default to empty strings, and the other fields default to null.
 */
package no.fenrivex.recommerce.adinput.statistics.data

import com.fasterxml.jackson.annotation.JsonProperty

data class Tip(
    @JsonProperty("title") val title: String? = "",
    @JsonProperty("type") val type: String? = null,
    @JsonProperty("description") val description: String? = "",
    @JsonProperty("cta_label") val ctaLabel: String? = null,
    @JsonProperty("cta_path") val ctaPath: String? = null,
    @JsonProperty("price") val price: String? = ""
)
