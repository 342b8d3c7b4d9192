/*
 * Tracking payload for a global search interaction, mapped by Jackson. type and id use the JSON
 * keys @type and @id, and the other fields use their own names.
 */
package no.fenrivex.android.ui.globalsearch.newfrontier.api

import com.fasterxml.jackson.annotation.JsonProperty

data class GlobalSearchTrackingObject(
    @JsonProperty("query") val query: String,
    @JsonProperty("source") val source: String,
    @JsonProperty("group") val group: String,
    @JsonProperty("types") val types: List<String>,
    @JsonProperty("order") val order: Int,
    @JsonProperty("@type") val type: String,
    @JsonProperty("@id") val id: String,
)
