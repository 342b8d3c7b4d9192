/*
 * Holds one named cell of a results page as read by Jackson from hyphenated JSON keys, with
 * layout, column, width and collapsing settings, an optional replacement name and a list of typed
 * content entries.
 */
package com.oblera.nmp.job.itempage.results.content

import com.fasterxml.jackson.annotation.JsonProperty

data class Cell(
    @JsonProperty("name") val name: String,
    @JsonProperty("layout") val layout: String,
    @JsonProperty("preferred-column") val preferredColumn: String?,
    @JsonProperty("full-width") val fullWidth: Boolean,
    @JsonProperty("collapsible") val collapsible: Boolean?,
    @JsonProperty("collapsible-label") val collapsibleLabel: String?,
    @JsonProperty("replaced-with") val replacedWith: String?,
    @JsonProperty("content") val content: ArrayList<out CellContent<*>>,
)
