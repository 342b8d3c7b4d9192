/*
 * Carries search tracking data for JSON, with each field bound by a Jackson annotation.
 */
package no.fenrivex.android.ui.globalsearch.newfrontier.api

import com.fasterxml.jackson.annotation.JsonProperty

data class SearchTracking(
    @field:JsonProperty("items") val items: List<GlobalSearchTrackingObject>?,
    @field:JsonProperty("originalQuery") val originalQuery: String?,
    @field:JsonProperty("@type") val type: String?,
    @field:JsonProperty("@id") val id: String?
)
